/*
 * Stores a set of string keys as true booleans in a private SharedPreferences file named by the
 * caller.
 */
package service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named set of keys kept in the SharedPreferences of that name.
 */
public class MapService implements ServiceHandle {

    public final SharedPreferences preferences;

    public MapService(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        // A null key is never reported as present.
        return key != null && preferences.contains(key);
    }

    public void put(String key) {
        // apply writes to disk in the background, but the in-memory preferences hold the key at
        // once.
        preferences.edit().putBoolean(key, true).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
