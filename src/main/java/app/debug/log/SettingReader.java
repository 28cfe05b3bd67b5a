/*
 * Keeps only the key and the application context, and reads the stored flag again on every get, so
 * a value written by SettingWriter shows at the next read.
 */
package app.debug.log;

import android.content.Context;

/** Reads one debug switch (SharedPreferences "debug", off by default). */
public class SettingReader {

    public final String key;
    public final Context context;

    public SettingReader(String key, Context context) {
        this.key = key;
        this.context = context.getApplicationContext();
    }

    public boolean get() {
        return context.getSharedPreferences("debug", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
