package app.journey.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;

import app.api.Connection;
import app.api.ExtendedJourney;
import app.api.JourneySection;
import app.format.LineColors;
import app.format.PerlLineDrawer;

import de.talnolor.data.Stop;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of one section of a connection in the details: its product line (the title of its
 * ExpandView) and, expanded, one row per intermediate stop of a journey.
 */
public class ConnectionViewProvider extends PerlExpandController {

    public final Context context;
    public final Connection connection;
    public final int index;
    public final JourneySection section;
    public final PerlLineDrawer lineDrawer;
    public final ProductLineView productLineView;
    /** The perl view the section's rows continue from (the product line's). */
    public PerlView lastPerlView;
    public List<View> views;

    public ConnectionViewProvider(Activity activity, Connection connection, int index, PerlLineDrawer lineDrawer,
                                  ProductLineView.PartialSearchListener partialSearchListener) {
        this.context = activity;
        this.connection = connection;
        this.index = index;
        this.section = connection.getSection(index);
        this.lineDrawer = lineDrawer;
        this.perlDrawer = lineDrawer;
        productLineView = new ProductLineView(activity, null);
        productLineView.setPartialSearchListener(partialSearchListener);
        productLineView.setSection(section, connection);
        lastPerlView = productLineView.perlView;
        lineDrawer.drawLine(productLineView.perlView, null, index, 1);
    }

    /** The rows shown while expanded. */
    public List<View> getViews(ViewGroup parent) {
        updateViews();
        return views;
    }

    /** The rows shown before anything is loaded. */
    public List<View> createEmptyViews(ViewGroup parent) {
        return new ArrayList<>();
    }

    /** Builds the rows of the intermediate stops (once). */
    public void updateViews() {
        if (views != null) {
            return;
        }
        views = new ArrayList<>();
        if (!(section instanceof ExtendedJourney)) {
            return;
        }
        ExtendedJourney journey = (ExtendedJourney) section;
        LineColors colors = LineColors.of(context, section);
        List<PerlView> perls = new ArrayList<>();
        for (int i = 1; i < journey.getLegCount(); i++) {
            Stop stop = journey.getStop(i);
            StopLineView row = new StopLineView(context, null);
            row.setStop(stop, colors, true, true, false, null, true, null, null, null);
            row.setTag(stop);
            views.add(row);
            perls.add(row.perlView);
        }
        perlViews = perls.toArray(new PerlView[0]);
    }
}
