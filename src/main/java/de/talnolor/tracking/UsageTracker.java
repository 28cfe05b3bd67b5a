package de.talnolor.tracking;

import trackers.AnalyticsTracker;

/**
 * A usage tracker that Webbug builds from the configured tracker list.
 */
public interface UsageTracker extends AnalyticsTracker {
}
