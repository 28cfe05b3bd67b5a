package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of an SDK business object kind (see stubs/sdk/README.md). */
public class ScreenLog extends BusinessObject {

    public ScreenLog(Tracker tracker) {
        super(tracker);
    }
}
