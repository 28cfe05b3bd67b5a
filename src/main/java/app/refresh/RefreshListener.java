/*
 * Pull to refresh of an options screen keeps nothing but the fragment and hands each swipe
 * straight to its onRefreshRequested.
 */
package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.screens.OptionsFragment;

/** Pull to refresh of an options screen. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OptionsFragment fragment;

    public RefreshListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefreshRequested();
    }
}
