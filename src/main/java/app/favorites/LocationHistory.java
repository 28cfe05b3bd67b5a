package app.favorites;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import app.api.RevitalisationNotice;

import de.talnolor.data.Location;

/**
 * The locations the user searched with, kept by their key (Location.createKey) in
 * SharedStore.locations().
 */
public final class LocationHistory {

    private LocationHistory() {
    }

    /** The locations of the notices of a result, by their key. */
    public static Map<String, Location> collectLocations(Vector<RevitalisationNotice> notices) {
        Map<String, Location> locations = new HashMap<>();
        for (RevitalisationNotice notice : notices) {
            if (notice.location != null) {
                locations.put(notice.location.createKey(), notice.location);
            }
        }
        return locations;
    }

    /** Stores the locations; with onlyKnown, only those already in the history are replaced. */
    public static void save(Map<String, Location> locations, boolean onlyKnown) {
        CachingStore<Location> store = SharedStore.locations();
        for (Location location : locations.values()) {
            if (!onlyKnown || store.findItem(location) != null) {
                store.put(location);
            }
        }
    }
}
