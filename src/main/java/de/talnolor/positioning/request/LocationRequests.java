package de.talnolor.positioning.request;

/**
 * Requests used by several callers.
 */
public final class LocationRequests {

    private LocationRequests() {
    }

    /** A request for a fresh fix that nobody listens to: it only refreshes the last known position. */
    public static LocationServiceRequest createDefault() {
        return new LocationServiceRequest(null).addConstraint(LocationConstraints.CURRENT_POSITION);
    }
}
