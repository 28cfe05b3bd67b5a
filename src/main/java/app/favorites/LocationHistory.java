package app.favorites;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import app.api.RevitalisationNotice;
import app.config.AppConfig;

import de.talnolor.data.Location;

/**
 * The locations the user searched with, kept by their key (Location.createKey) in the preferences
 * "locationHistory".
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
        SharedPreferences store = AppConfig.current.context.getSharedPreferences("locationHistory", 0);
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, Location> entry : locations.entrySet()) {
            if (!onlyKnown || store.contains(entry.getKey())) {
                editor.putString(entry.getKey(), entry.getValue().getLocationAsString());
            }
        }
        editor.apply();
    }
}
