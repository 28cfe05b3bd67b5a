/*
 * Writes each session start, session end, event and screen as a debug log line under the tag
 * TRACKING, and ignores identity updates. Events and screens are turned into text by describe.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

/**
 * The "simple" tracker: writes sessions, screens and events to the log.
 */
public class SimpleUsageTracker implements UsageTracker {

    @Override
    public void startSession(TrackingEntry entry) {
        Log.d("TRACKING", "session start");
    }

    @Override
    public void endSession() {
        Log.d("TRACKING", "session end");
    }

    @Override
    public void updateIdentity() {
    }

    @Override
    public void trackEvent(TrackingEntry entry) {
        Log.d("TRACKING", "event " + describe(entry));
    }

    @Override
    public void trackScreen(TrackingEntry entry) {
        Log.d("TRACKING", "screen " + describe(entry));
    }

    /**
     * Starts with the entry's name and appends " name=value" for each parameter in list order. For
     * example, an entry "search" with params from=A and to=B gives "search from=A to=B", and an
     * entry with no parameters gives just its name.
     */
    public static String describe(TrackingEntry entry) {
        StringBuilder sb = new StringBuilder(entry.getName());
        for (TrackingParam param : entry.getParams()) {
            sb.append(' ').append(param.getName()).append('=').append(param.getValue());
        }
        return sb.toString();
    }
}
