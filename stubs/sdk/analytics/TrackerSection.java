package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of an SDK tracker section (screens = type 1, events = type 0). */
public class TrackerSection {

    public final Tracker tracker;
    public final int type;

    public TrackerSection(Tracker tracker, int type) {
        this.tracker = tracker;
        this.type = type;
    }
}
