package app.tracking;

/**
 * The usage tracking the app environment hands to its screens (see de.talnolor.tracking.Webbug,
 * which does the tracking).
 */
public interface Tracker {
}
