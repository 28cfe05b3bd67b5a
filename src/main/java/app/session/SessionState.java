package app.session;

import de.talnolor.data.Journey;

/**
 * Static holder for a journey shared across screens.
 */
public final class SessionState {
    /**
     * The current journey.
     */
    public static Journey currentJourney;
}
