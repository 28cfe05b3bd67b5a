package app.crash;

import android.content.Context;

/**
 * A crash reporter (loaded by class name when the app ships one); it sends reports only while
 * enabled.
 */
public interface CrashReporting {
    void setEnabled(Context context, boolean enabled);
}
