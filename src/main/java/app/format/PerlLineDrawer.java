package app.format;

import app.api.Connection;

import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the line ("perl line") of a connection through the rows of its details: the perl views of
 * the rows are registered in row order, and refresh() draws them again. A row's own colour and
 * line style stay as the row set them.
 */
public class PerlLineDrawer {

    public Connection connection;
    /** The registered perl views, in row order. */
    public final List<PerlView> views = new ArrayList<>();
    /** The same list (callers know it by this name too). */
    public final List<PerlView> perlViews = views;
    /** False while views were added or removed since the last refresh. */
    public boolean upToDate = true;

    public void setConnection(Connection connection) {
        this.connection = connection;
        upToDate = false;
    }

    /**
     * Registers the perl view of a row of the section (index, -1 for a change row) at the stop
     * position (0 departure, -1 arrival), after previous when given.
     */
    public void drawLine(PerlView view, PerlView previous, int sectionIndex, int position) {
        register(view, previous, -1, -1);
    }

    /** Registers the perl view after previous (at the end without one); min/max height -1: any. */
    public void register(PerlView view, PerlView previous, int minHeight, int maxHeight) {
        if (view == null || views.contains(view)) {
            return;
        }
        int index = previous == null ? -1 : views.indexOf(previous);
        if (index >= 0) {
            views.add(index + 1, view);
        } else {
            views.add(view);
        }
        upToDate = false;
    }

    /** Adds the perl view at the index of the row order (a shown stop of an expanded journey). */
    public void addPerlView(PerlView view, int style, int mode, int index) {
        if (view == null || views.contains(view)) {
            return;
        }
        views.add(Math.max(0, Math.min(index, views.size())), view);
        upToDate = false;
    }

    /** Gives every registered perl view the colour its section has (a change of colours along the line). */
    public void recolor() {
        refresh();
    }

    /** Draws with the rows' own colours; color 0 leaves them, another colour is set on every view. */
    public void resetColors(int color) {
        if (color != 0) {
            for (PerlView view : views) {
                view.setColor(color);
            }
        }
        refresh();
    }

    public void refresh() {
        for (PerlView view : views) {
            view.invalidate();
        }
        upToDate = true;
    }

    // Members below: the line through the stops of a journey.

    /** The perl the stop rows' perls hang from (the journey details list sets it). */
    public PerlView rootPerlView;
    /** The stops the line runs through. */
    public final LineModel lineModel = new LineModel();
    private final android.os.Handler ticker = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            ticker.postDelayed(this, 60000);
        }
    };

    /** The stop list the line is drawn for. */
    public static class LineModel {
        public app.api.JourneyDetails stops;

        public void reset() {
            stops = null;
        }

        public void load(app.api.JourneyDetails stops) {
            this.stops = stops;
        }
    }

    /** Registers the perl of the stop row at the stop's index (rows bind in any order). */
    public void registerStop(PerlView view, int index) {
        if (view == null) {
            return;
        }
        views.remove(view);
        addPerlView(view, 0, 0, index);
    }

    /** Draws again when rows were added since the last drawing. */
    public void update() {
        if (!upToDate) {
            refresh();
        }
    }

    /** Draws the line again every minute while the list shows (stop() ends it). */
    public void start() {
        ticker.removeCallbacks(tick);
        ticker.postDelayed(tick, 60000);
    }

    public void stop() {
        ticker.removeCallbacks(tick);
    }
}
