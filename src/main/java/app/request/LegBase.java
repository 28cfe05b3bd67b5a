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
}
