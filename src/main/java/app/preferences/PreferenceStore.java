/*
 * Keeps string settings in a map and reads them back with a default. getInt, getTriState and
 * getString all read through get, and putString writes through put. A subclass that overrides get
 * and put therefore changes where every typed read and write goes.
 */
package app.preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings as text.
 */
public class PreferenceStore {
    /**
     * The constructor stores the given map as is, so a caller holding the same map sees every put.
     */
    public final Map<String, String> entries;

    public PreferenceStore(Map<String, String> entries) {
        this.entries = entries;
    }

    public PreferenceStore() {
        this(new HashMap<>());
    }

    public String get(String key, String defaultValue) {
        String value = entries.get(key);
        return value != null ? value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public void put(String key, String value) {
        entries.put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** A missing or malformed value gives the default. */
    public int getInt(String key, int defaultValue) {
        try {
            // A missing key reads as "", which parseInt rejects, so a missing value and a
            // malformed one both end in the catch. For example, " 42 " gives 42 after the trim.
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 1 for "1"/"true", 0 for "0"/"false", else the given fallback. */
    public int getTriState(String key, int fallback) {
        String value = get(key, "").trim();
        // The digits must match exactly, while the words ignore case. "TRUE" gives 1, but "yes" or
        // "" give the fallback.
        if (value.equals("1") || value.equalsIgnoreCase("true")) {
            return 1;
        }
        if (value.equals("0") || value.equalsIgnoreCase("false")) {
            return 0;
        }
        return fallback;
    }
}
