/*
 * Adapts one AnalyticsTracker to the PushAbo calls. Named screens and events go through the
 * TrackerMapping, which decides whether this tracker receives them and under which name and
 * parameters. External screens and events skip the mapping: toEntry turns them into entries that
 * keep their given name and every parameter. Session start and end are passed straight to the
 * tracker.
 */
package trackers;

import android.app.Activity;

import java.util.Map;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

/**
 * A configured tracker with its mapping: screens and events reach the tracker only when its
 * mapping names them. External screens and events bypass the mapping.
 */
public class TrackerEntry implements PushAbo {

    public final AnalyticsTracker tracker;
    public final TrackerMapping mapping;

    public TrackerEntry(AnalyticsTracker tracker, TrackerMapping mapping) {
        this.tracker = tracker;
        this.mapping = mapping;
    }

    @Override
    public void startSession() {
        tracker.startSession(new TrackingEntry(""));
    }

    @Override
    public void endSession() {
        tracker.endSession();
    }

    @Override
    public void trackScreen(Activity activity, String screenName, Map<String, String> params) {
        // A null entry means the mapping has no node for this screen, so the tracker is not told
        // about it at all.
        TrackingEntry entry = mapping.getScreen(screenName, params);
        if (entry != null) {
            tracker.trackScreen(entry);
        }
    }

    @Override
    public void trackEvent(String eventName, Map<String, String> params) {
        TrackingEntry entry = mapping.getEvent(eventName, params);
        if (entry != null) {
            tracker.trackEvent(entry);
        }
    }

    @Override
    public void trackExternalScreen(Activity activity, String appTitle, String uniqueName, Map<String, String> params) {
        // Only uniqueName and params reach the tracker; the activity and appTitle are not passed
        // on.
        tracker.trackScreen(toEntry(uniqueName, params));
    }

    @Override
    public void trackExternalEvent(String app, String eventType, Map<String, String> params) {
        // The entry is named by eventType alone; app is not passed on.
        tracker.trackEvent(toEntry(eventType, params));
    }

    public static TrackingEntry toEntry(String name, Map<String, String> params) {
        // Copies every map pair as a parameter, in the map's iteration order. Null params give an
        // entry with no parameters. For example, {"line": "S1"} gives one parameter, line=S1.
        TrackingEntry entry = new TrackingEntry(name);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                entry.params.add(new TrackingParam(param.getKey(), param.getValue()));
            }
        }
        return entry;
    }
}
