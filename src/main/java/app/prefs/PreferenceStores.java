/*
 * Builds the app's preference stores. getStore wraps a private SharedPreferences file in a
 * SharedPreferenceStore. createConfigStore merges the bundled properties resource with the saved
 * "config" preferences into a map-backed store. init must run before getStore, because getStore
 * reads the application context that init keeps.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.preferences.PreferenceStore;

import de.talnolor.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's preference stores: named SharedPreferences stores, and the configuration store.
 */
public final class PreferenceStores {

    private static Context appContext;

    private PreferenceStores() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static PreferenceStore getStore(String name) {
        // Each call returns a new wrapper object; stores are not cached here.
        return new SharedPreferenceStore(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The configuration: the keys of the raw resource haf_config, overlaid with the values stored
     * in the preferences named "config".
     */
    public static PreferenceStore createConfigStore(Context context) {
        Map<String, String> entries = new HashMap<>();
        Properties properties = new Properties();
        // If the resource can't be read, the IOException is wrapped in an IllegalStateException,
        // so no partial configuration is returned.
        try (InputStream in = context.getResources().openRawResource(R.raw.haf_config)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("missing app configuration", e);
        }
        for (String key : properties.stringPropertyNames()) {
            entries.put(key, properties.getProperty(key));
        }
        // The overrides are read after the resource, so a saved value wins over the bundled one
        // with the same key. String.valueOf turns non-string values into text; for example, a
        // stored boolean true becomes "true", which getTriState reads as 1.
        SharedPreferences overrides = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : overrides.getAll().entrySet()) {
            entries.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The result is a snapshot: later changes to "config" don't reach it, and put on it only
        // changes its own map.
        return new PreferenceStore(entries);
    }
}
