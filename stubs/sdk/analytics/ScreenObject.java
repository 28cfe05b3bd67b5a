package analytics;

import com.atinternet.tracker.Tracker;

import java.util.LinkedHashMap;

/** Stand-in of the SDK's screen base: a screen with its custom variables. */
public class ScreenObject extends BusinessObject {

    public String name;
    public int action;
    public LinkedHashMap<String, CustomVar> customVars;

    public ScreenObject(Tracker tracker) {
        super(tracker);
    }

    @Override
    public String toString() {
        return "screen:" + name + (customVars == null ? "" : customVars.values().toString());
    }
}
