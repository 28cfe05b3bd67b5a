package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of the SDK's screen. */
public class Screen extends ScreenObject {

    public CustomVarList customVarList;

    public Screen(Tracker tracker) {
        super(tracker);
    }
}
