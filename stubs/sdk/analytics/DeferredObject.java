package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of an SDK business object kind (see stubs/sdk/README.md). */
public class DeferredObject extends BusinessObject {

    public DeferredObject(Tracker tracker) {
        super(tracker);
    }
}
