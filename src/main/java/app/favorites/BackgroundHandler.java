package app.favorites;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread that runs the store writes in the order they were posted.
 */
public final class BackgroundHandler {

    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("favorites");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private BackgroundHandler() {
    }
}
