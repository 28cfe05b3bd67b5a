package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of the SDK's custom object: a JSON text sent with an event. */
public class CustomObject extends BusinessObject {

    public String value;

    public CustomObject(Tracker tracker) {
        super(tracker);
    }

    @Override
    public String toString() {
        return value;
    }
}
