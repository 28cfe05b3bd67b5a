package app.requeststate;

import app.connectionservice.JourneyRequest;

/**
 * Told when the connection request a screen shows was changed.
 */
public interface RequestChangeListener {
    void onRequestChanged(JourneyRequest request);
}
