package trackers;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * A tracker that receives the mapped sessions, screens and events (the trackers loaded by class
 * name implement it too).
 */
public interface AnalyticsTracker {

    void startSession(TrackingEntry entry);

    void endSession();

    /** Called when the user's identity changed; trackers without one ignore it. */
    default void updateIdentity() {
    }

    void trackEvent(TrackingEntry entry);

    void trackScreen(TrackingEntry entry);
}
