package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of the SDK's custom objects of one event. */
public class CustomObjectList {

    public final Event event;
    public final Tracker tracker;

    public CustomObjectList(Event event) {
        this.event = event;
        this.tracker = event.tracker;
    }
}
