package app.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.common.R;

/**
 * Shared looks of views.
 */
public final class ViewStyles {
    private ViewStyles() {
    }

    /** The pull-to-refresh spinner in the app's accent colour. */
    public static void styleRefreshLayout(SwipeRefreshLayout layout) {
        layout.setColorSchemeColors(layout.getContext().getColor(R.color.haf_refresh_spinner));
    }
}
