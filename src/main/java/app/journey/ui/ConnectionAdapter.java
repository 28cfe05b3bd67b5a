package app.journey.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;

import app.api.Connection;
import de.talnolor.ui.view.ProductLineView;

/**
 * The rows of a connection for a CustomListView (see ConnectionDetailsAdapter). While the
 * animation controller runs (animationsEnabled), the rows are shown again every minute, so
 * real-time times move on.
 */
public abstract class ConnectionAdapter extends CustomListAdapter {

    /** Hears the rows of the adapter (the screen showing them). */
    public interface Listener {
    }

    /** Runs a partial search from a section of the connection (see DialogClickListener). */
    public interface PartialSearchHandler {
    }

    /** The partial search button of one section's product line. */
    public class ProductLineListener implements ProductLineView.PartialSearchListener {
        public final ConnectionAdapter owner = ConnectionAdapter.this;
        public final Connection connection;
        public final int sectionIndex;

        public ProductLineListener(Connection connection, int sectionIndex) {
            this.connection = connection;
            this.sectionIndex = sectionIndex;
        }
    }

    public PartialSearchHandler partialSearchHandler;
    public final Activity activity;
    public Connection connection;
    public boolean animationsEnabled;
    public final AnimationController animationController = new AnimationController();

    public ConnectionAdapter(Activity activity, Connection connection) {
        this.activity = activity;
        this.connection = connection;
    }

    /** The view shown while there are no rows. */
    public abstract View createPlaceholderView(ViewGroup parent);

    @Override
    public View createView(ViewGroup parent) {
        return createPlaceholderView(parent);
    }

    public class AnimationController {
        public final Handler handler = new Handler(Looper.getMainLooper());
        public boolean running;
        public final Runnable tick = new Runnable() {
            @Override
            public void run() {
                refresh();
                handler.postDelayed(this, 60000);
            }
        };

        public void start() {
            if (!running) {
                running = true;
                handler.postDelayed(tick, 60000);
            }
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(tick);
        }

        public void update(Connection connection) {
            ConnectionAdapter.this.connection = connection;
        }
    }
}
