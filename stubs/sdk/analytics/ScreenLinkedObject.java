package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of an SDK business object kind (see stubs/sdk/README.md). */
public class ScreenLinkedObject extends BusinessObject {

    public ScreenLinkedObject(Tracker tracker) {
        super(tracker);
    }
}
