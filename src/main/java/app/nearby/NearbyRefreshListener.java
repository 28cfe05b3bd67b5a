package app.nearby;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.screens.NearbyLocationsScreen;

/**
 * Pull to refresh of the nearby stops: a new position fix and search.
 */
public final class NearbyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NearbyLocationsScreen screen;

    public NearbyRefreshListener(NearbyLocationsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.requestNearbyLocations();
    }
}
