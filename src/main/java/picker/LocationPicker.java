package picker;

import de.talnolor.data.Location;

/**
 * Hands a location picked from a search result or from a filtered list to its listener.
 */
public class LocationPicker {

    public interface Listener {
        void onLocationPicked(Location location);
    }

    public Listener listener;

    /** Receives the location picked from a search result. */
    public class SearchResultHandler {
        public final LocationPicker owner = LocationPicker.this;
    }

    /** Receives the location picked from a filtered list. */
    public class FilterResultHandler {
        public final LocationPicker owner = LocationPicker.this;
    }
}
