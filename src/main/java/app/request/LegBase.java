package app.request;

import de.talnolor.data.Stop;

/**
 * What a connection and each of its sections have in common: both ends, duration and distance.
 */
public interface LegBase {
    Stop getDepartureStop();

    Stop getArrivalStop();

    int getDuration();

    int getDistance();

    /** The same as getDepartureStop(). */
    default Stop getDeparture() {
        return getDepartureStop();
    }

    /** The same as getArrivalStop(). */
    default Stop getArrival() {
        return getArrivalStop();
    }
}
