/*
 * Receives the last known position from LocationService and hands it to one of three targets. The
 * constructor used to build the callback decides which target applies. kind records the choice (0
 * for a LocationItem, 1 for a LocationSearch, 2 for a LocationRequester), and set casts target
 * back to match.
 */
package stationtable;

import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;

import app.format.BackgroundTasks;
import app.format.LocationRequester;

import search.LocationSearch;

import app.connection.details.UiTask;

public final class LocationCallback implements LocationService.LastLocationCallback {
    // selects which kind of target receives the location
    public final int kind;
    public final Object target;

    @Override
    public final void set(GeoPositioning geoPositioning) {
        // A LocationItem ignores a null position and keeps its old one. A LocationSearch has its
        // position set to null and its view refreshed if one is attached. A LocationRequester
        // receives the result, null included, through a UiTask run on the background executor.
        switch (this.kind) {
            case 0: {
                LocationItem locationItem = (LocationItem) this.target;
                if (geoPositioning != null) {
                    GeoPoint point = geoPositioning.getPoint();
                    locationItem.request.position = point;
                    locationItem.position.setValue(point);
                    locationItem.available.setValue(!locationItem.request.isEmpty());
                }
                return;
            }
            case 1: {
                LocationSearch locationSearch = (LocationSearch) this.target;
                locationSearch.request.position = geoPositioning != null ? geoPositioning.getPoint() : null;
                LocationView locationView = locationSearch.locationView;
                if (locationView != null) {
                    locationView.refresh();
                }
                return;
            }
            default: {
                LocationRequester locationRequester = (LocationRequester) this.target;
                BackgroundTasks.executor.execute(new UiTask(locationRequester, geoPositioning));
                return;
            }
        }
    }

    public LocationCallback(LocationItem target) {
        this.kind = 0;
        this.target = target;
    }

    public LocationCallback(LocationRequester target) {
        this.kind = 2;
        this.target = target;
    }

    public LocationCallback(LocationSearch target) {
        this.kind = 1;
        this.target = target;
    }
}
