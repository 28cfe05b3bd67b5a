package analytics;

import com.atinternet.tracker.Tracker;

import java.util.LinkedHashMap;

/** Stand-in of the SDK's event (a named action with custom objects). */
public class Event extends BusinessObject {

    public String name;
    public int action;
    public CustomObjectList customObjectList;
    public LinkedHashMap<String, CustomObject> customObjects;

    public Event(Tracker tracker) {
        super(tracker);
    }

    @Override
    public String toString() {
        return "event:" + name + (customObjects == null ? "" : customObjects.values().toString());
    }
}
