package search;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

/**
 * A location shown with its distance from the device position (request.position).
 */
public class LocationSearch {

    /** A location and the position its distance is measured from. */
    public static class Request {
        public final Location location;
        public GeoPoint position;

        public Request(Location location) {
            this.location = location;
        }

        /** Without a position or a location there is no distance. */
        public boolean isEmpty() {
            return position == null || location == null;
        }
    }

    public final Request request;
    public LocationView locationView;

    public LocationSearch(Location location, LocationView locationView) {
        this.request = new Request(location);
        this.locationView = locationView;
    }
}
