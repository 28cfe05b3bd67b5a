package app.tracking;

import android.content.Context;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.tracking.Webbug;

/**
 * Reports a use of a take-me-there address as the usage event "use-favorite" (type takemethere).
 */
public class TakeMeThereTracker {

    public final Context context;

    public TakeMeThereTracker(Context context) {
        this.context = context;
    }

    public void track(TakeMeThereItem item) {
        Webbug.trackEvent("use-favorite", new Webbug.KeyValue("type", "takemethere"), new Webbug.KeyValue("position", String.valueOf(item.position)));
    }
}
