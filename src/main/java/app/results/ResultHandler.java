package app.results;

import de.talnolor.data.Location;

/**
 * Receives the location a LocationRequester fetched, with the requester's timeout.
 */
public interface ResultHandler {
    void onLocationResult(Location location, int timeout);
}
