/*
 * Mirrors a Boolean loading flag onto a pull-to-refresh indicator.
 */
package app.config;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Shows a loading state as the refresh indicator. */
public final class RefreshingObserver implements Observer<Boolean> {
    public final SwipeRefreshLayout layout;

    public RefreshingObserver(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged(Boolean loading) {
        // Only TRUE shows the spinner; false and null both hide it, so a null value never throws.
        layout.setRefreshing(Boolean.TRUE.equals(loading));
    }
}
