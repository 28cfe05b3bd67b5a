package app.networkmap;

import de.talnolor.data.Location;

/**
 * Gives the distance (m) of a location from a reference point.
 */
public interface DistanceProvider {

    /** The distance of a location without a known distance. */
    int DEFAULT_DISTANCE = Integer.MAX_VALUE;

    int getDistance(Location location);
}
