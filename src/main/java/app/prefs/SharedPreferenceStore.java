/*
 * Sends every read and write of PreferenceStore to a SharedPreferences file by overriding get and
 * put, so the inherited typed methods use the file.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.preferences.PreferenceStore;

/**
 * A preference store over Android's SharedPreferences.
 */
public class SharedPreferenceStore extends PreferenceStore {
    public final SharedPreferences preferences;

    public SharedPreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        // apply returns at once and writes to disk in the background; the next get already sees
        // the new value.
        preferences.edit().putString(key, value).apply();
    }
}
