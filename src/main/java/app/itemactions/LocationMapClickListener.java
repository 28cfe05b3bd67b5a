/*
 * Shows a clicked history or favorite location on the map controller; handleLocation calls it
 * without a null check, so it must not be null.
 */
package app.itemactions;

import android.view.View;

import app.map.MapController;

import de.talnolor.data.Location;

public class LocationMapClickListener extends LocationClickListener {

    public final MapController mapView;

    public LocationMapClickListener(MapController mapView) {
        this.mapView = mapView;
    }

    @Override
    public void handleLocation(View view, Location location) {
        mapView.showLocation(location, 10000);
    }
}
