package app.common;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.tracking.Webbug;

/**
 * Tracks what the user does with the entries of the push center. Action 4 is the deletion of an
 * entry.
 */
public final class PushEventTracker {

    public static final int ACTION_DELETE = 4;

    private PushEventTracker() {
    }

    public static String getEventName(int action) {
        return action == ACTION_DELETE ? "pushcenter-delete-pressed" : "pushcenter-action-" + action;
    }

    /** A reminder entry; index is the reminder's own index. */
    public static void trackReminder(int action, int index) {
        Webbug.trackEvent(getEventName(action), new Webbug.KeyValue("type", "hoponoffalarm"), new Webbug.KeyValue("index", String.valueOf(index)));
    }

    public static void trackSubscription(int action, Subscription subscription) {
        String type = subscription instanceof ConnectionPushAbo ? "tripalarm" : subscription instanceof IntervalPushAbo ? "commuteralarm"
                : subscription instanceof JourneyPushAbo ? "journeyalarm" : "regionalarm";
        Webbug.trackEvent(getEventName(action), new Webbug.KeyValue("type", type));
    }
}
