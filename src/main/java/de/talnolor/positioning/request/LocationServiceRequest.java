package de.talnolor.positioning.request;

import java.util.EnumSet;

import de.talnolor.positioning.ILocationServiceListener;

/**
 * One request for the device position: who is told, how long to wait and how often to update.
 */
public class LocationServiceRequest {

    public final ILocationServiceListener listener;
    public final EnumSet<LocationConstraints> constraints = EnumSet.noneOf(LocationConstraints.class);
    /** Milliseconds to wait for a fix; 0 waits without limit. */
    public long timeout;
    /** Milliseconds between updates; 0 for the default. */
    public long interval;

    public LocationServiceRequest(ILocationServiceListener listener) {
        this.listener = listener;
    }

    public LocationServiceRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationServiceRequest addConstraint(LocationConstraints constraint) {
        constraints.add(constraint);
        return this;
    }
}
