package app.format;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationServiceFactory;

/**
 * The device position as a location of the app.
 */
public final class PositionUtils {

    private PositionUtils() {
    }

    /** The last known position as a "current position" location, or null when it is not known. */
    public static Location getCurrentPosition(Context context) {
        GeoPositioning position = LocationServiceFactory.getLocationService(context).getLastKnownPosition();
        if (position == null) {
            return null;
        }
        Location location = new Location(context.getString(R.string.haf_current_position), position.getLongitude(), position.getLatitude());
        location.setType(Location.TYP_CURRENT_POS);
        return location;
    }
}
