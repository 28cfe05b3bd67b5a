/*
 * Opens a location either on a map or, when no map controller is given, as a request at that
 * location. History clicks and nearby-location selections both end in openLocation.
 */
package app.itemactions;

import android.app.Activity;
import android.view.View;

import app.api.DateTime;
import app.journey.ui.NearbyLocationAdapter;
import app.map.MapController;
import app.request2.RequestConfig;
import app.state.ScreenState;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Location;

public class LocationFallbackClickListener extends LocationClickListener implements NearbyLocationAdapter.LocationSelectionListener {

    public final Activity activity;
    public final ScreenNavigator navigator;
    public final ScreenState state;
    /**
     * May be null; openLocation then falls back to opening a request through
     * HistoryNavigation.openRequest.
     */
    public final MapController mapView;

    public LocationFallbackClickListener(MapController mapView, Activity activity, ScreenNavigator navigator, ScreenState state) {
        this.activity = activity;
        this.navigator = navigator;
        this.state = state;
        this.mapView = mapView;
    }

    @Override
    public void handleLocation(View view, Location location) {
        openLocation(location);
    }

    /**
     * Final, so the null check on mapView decides the route for both entry points; the request
     * path uses a new DateTime and true.
     */
    @Override
    public final void openLocation(Location location) {
        if (mapView != null) {
            mapView.showLocation(location, 10000);
        } else {
            RequestConfig requestConfig = new RequestConfig(location, new DateTime(), true);
            HistoryNavigation.openRequest(activity, navigator, state, requestConfig);
        }
    }
}
