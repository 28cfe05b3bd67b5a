package analytics;

import com.atinternet.tracker.Tracker;

import java.util.UUID;

/** Stand-in of the SDK's base of everything a hit carries (see stubs/sdk/README.md). */
public class BusinessObject {

    public final String id = UUID.randomUUID().toString();
    public final Tracker tracker;

    public BusinessObject(Tracker tracker) {
        this.tracker = tracker;
    }
}
