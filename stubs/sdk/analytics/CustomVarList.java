package analytics;

import com.atinternet.tracker.Tracker;

/** Stand-in of the SDK's custom variables of one screen. */
public class CustomVarList {

    public final ScreenObject screen;
    public final Tracker tracker;

    public CustomVarList(ScreenObject screen) {
        this.screen = screen;
        this.tracker = screen.tracker;
    }
}
