/*
 * Writes debug lines to the Android log under its name, each prefixed with the given tag.
 */
package logging;

import android.util.Log;

/**
 * A named debug log.
 */
public class NavigationLog {

    public final String name;

    public NavigationLog(String name) {
        this.name = name;
    }

    public void debug(String tag, String message) {
        Log.d(name, tag + ": " + message);
    }
}
