/*
 * Implements KeyValueStore on SharedPreferences. Reads go straight to the preferences; put and
 * remove use apply, which changes the in-memory values at once and writes them to disk in the
 * background.
 */
package app.storage;

import android.content.SharedPreferences;

/**
 * A KeyValueStore in SharedPreferences.
 */
public class SharedPreferencesStore implements KeyValueStore {

    public final SharedPreferences preferences;

    public SharedPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String get(String key) {
        // A key holding a value that is not a string makes getString throw ClassCastException.
        return preferences.getString(key, null);
    }

    @Override
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Iterable<String> keys() {
        // Lists every key in the file, including keys whose values are not strings.
        return preferences.getAll().keySet();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
