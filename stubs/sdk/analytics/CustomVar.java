package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of the SDK's custom variable of a screen (index, value, type). */
public class CustomVar extends BusinessObject {

    public int index;
    public String value;
    public int type;

    public CustomVar(Tracker tracker) {
        super(tracker);
    }

    @Override
    public String toString() {
        return index + "=" + value;
    }
}
