package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * The "external" tracker: one instance that hands everything to the tracker an embedding app set
 * as {@link #target}; with none set, nothing is sent.
 */
public class ExternalUsageTracker implements UsageTracker {

    public static final ExternalUsageTracker INSTANCE = new ExternalUsageTracker();

    public UsageTracker target;

    public static ExternalUsageTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void startSession(TrackingEntry entry) {
        if (target != null) {
            target.startSession(entry);
        }
    }

    @Override
    public void endSession() {
        if (target != null) {
            target.endSession();
        }
    }

    @Override
    public void updateIdentity() {
        if (target != null) {
            target.updateIdentity();
        }
    }

    @Override
    public void trackEvent(TrackingEntry entry) {
        if (target != null) {
            target.trackEvent(entry);
        }
    }

    @Override
    public void trackScreen(TrackingEntry entry) {
        if (target != null) {
            target.trackScreen(entry);
        }
    }
}
