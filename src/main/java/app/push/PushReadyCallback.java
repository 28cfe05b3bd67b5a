package app.push;

import de.talnolor.ui.planner.screen.DefaultNavigateOptionsCallback;

/**
 * Hands the navigate options on once push is checked: push stays chosen only when it can be used.
 */
public class PushReadyCallback {

    public final DefaultNavigateOptionsCallback callback;
    public final boolean push;
    public final boolean reminder;

    public PushReadyCallback(DefaultNavigateOptionsCallback callback, boolean push, boolean reminder) {
        this.callback = callback;
        this.push = push;
        this.reminder = reminder;
    }

    public void onPushChecked(boolean ready) {
        callback.onOptionsSelected(push && ready, reminder);
    }
}
