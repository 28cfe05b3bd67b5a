package analytics;

import com.atinternet.tracker.Tracker;

import java.util.ArrayList;

/** Stand-in of the SDK's snapshot of the tracker's unsent business objects, in order. */
public class BusinessObjectList extends ArrayList<BusinessObject> {

    public BusinessObjectList(Tracker tracker) {
        super(tracker.d.values());
    }
}
