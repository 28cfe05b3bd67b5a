package de.talnolor.home.view;

import de.talnolor.positioning.GeoPositioning;

/**
 * A home module whose content depends on the device position; the home screen hands it each
 * position it gets.
 */
public interface PositionAwareModule {

    /** The position may be null (none known); forceRequest asks the module to reload its content. */
    void updatePosition(GeoPositioning position, Callback callback, boolean forceRequest);

    /** Told by the module about its position use (the home screen passes none yet). */
    interface Callback {
    }
}
