/*
 * Holds search rows together with a context. A location added becomes a row with the location's
 * name, no description, no icon and an unknown distance of -1.
 */
package app.locationsearch;

import android.content.Context;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

/** The rows of the location search list. */
public class LocationList extends ArrayList<LocationItem> {
    public final Context context;

    public LocationList(Context context) {
        this.context = context;
    }

    /** Rows for the server's results. */
    public LocationList(Context context, List<Location> locations) {
        this(context);
        // Rows keep the order of the given list, and each one is a RESULT row.
        for (Location location : locations) {
            addLocation(location, LocationItem.Kind.RESULT);
        }
    }

    public void addLocation(Location location, LocationItem.Kind kind) {
        add(new LocationItem(location.getName(), null, null, location, kind, -1));
    }
}
