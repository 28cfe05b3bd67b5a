package app.geo;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * Builds the location of a device position. The name starts as "Current position"; update builds
 * a new location and keeps the name and type it was given for the next one.
 */
public class LocationBuilder {
    public String name;
    public int type;
    public Location location;

    public LocationBuilder(Context context) {
        name = context.getString(R.string.haf_current_position);
    }

    /**
     * location becomes a new location named name at point, of the location type locationType
     * (e.g. Location.TYP_CURRENT_POS), marked as taken from the device position or not.
     */
    public void update(String name, GeoPoint point, int locationType, int type, boolean wasCurrentPosition) {
        this.name = name;
        this.type = type;
        Location location = new Location(name, point.getLongitudeE6(), point.getLatitudeE6());
        location.setType(locationType);
        location.setWasCurrentPosition(wasCurrentPosition);
        this.location = location;
    }
}
