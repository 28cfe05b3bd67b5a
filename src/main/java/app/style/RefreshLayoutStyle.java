package app.style;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The app's look of the pull-to-refresh spinner. */
public final class RefreshLayoutStyle {
    private RefreshLayoutStyle() {
    }

    public static void apply(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(de.talnolor.common.R.color.haf_refresh_spinner);
    }
}
