package app.log;

import android.content.Context;

/**
 * The app's log store; {@link #instance} keeps the log files of the app's files folder.
 */
public abstract class LogManager {

    public static final LogManager instance = new FileLogManager();

    /** Binds the store to the app's folders and publishes what it holds. */
    public abstract void attach(Context context);
}
