package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of an SDK business object kind (see stubs/sdk/README.md). */
public class ImmediateObject extends BusinessObject {

    public ImmediateObject(Tracker tracker) {
        super(tracker);
    }
}
