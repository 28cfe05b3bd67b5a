package analytics;

import com.atinternet.tracker.Tracker;

import java.util.HashMap;

/** Stand-in of the SDK's registry of named trackers. */
public class TrackerRegistry {

    public static final TrackerRegistry instance = new TrackerRegistry();

    public final HashMap<String, Tracker> trackers = new HashMap<>();
}
