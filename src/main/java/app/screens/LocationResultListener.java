/*
 * Delivers a location chosen on another screen to a LocationSelector listener. The fragment result
 * bundle carries the location serialized under "LocationSearch.ResultLocation"; it is rebuilt with
 * Location.createLocation and handed to onLocationFound.
 */
package app.screens;

import android.os.Bundle;

import app.actions.LocationSelector;
import app.scope.FragmentResultListener;
import de.talnolor.data.Location;

public final class LocationResultListener implements FragmentResultListener {
    public final LocationSelector.LocationListener listener;

    public LocationResultListener(LocationSelector.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // The request key is ignored, and whatever createLocation returns is passed on without a
        // null check.
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation"));
        LocationSelector.LocationListener locationListener = this.listener;
        locationListener.onLocationFound(location);
    }
}
