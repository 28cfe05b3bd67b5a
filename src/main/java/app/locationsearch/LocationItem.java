package app.locationsearch;

import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;

/** One row of the location search list. */
public class LocationItem {
    /** FIXED rows (current position, nearby, map...) stand above the server's RESULT rows. */
    public enum Kind {
        FIXED,
        RESULT
    }

    public final String name;
    public final String description;
    public final Drawable icon;
    public final Location location;
    public final Kind kind;
    /** Distance in metres, -1 when unknown. */
    public final int distance;

    public LocationItem(String name, String description, Drawable icon, Location location, Kind kind, int distance) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.location = location;
        this.kind = kind;
        this.distance = distance;
    }
}
