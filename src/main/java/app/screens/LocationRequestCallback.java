package app.screens;

import app.format.LocationRequester;

/**
 * Runs once the location permission is there: asks the location service for the requester's
 * position, unless the requester was cancelled.
 */
public class LocationRequestCallback implements Runnable {
    public final LocationRequester requester;

    public LocationRequestCallback(LocationRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        if (!requester.cancelled) {
            requester.locationService.requestLocation(requester.request);
        }
    }
}
