package app.storage;

import app.prefs.PreferenceStores;
import app.prefs.SharedPreferenceStore;

/**
 * The app's named key/value stores (kept in the SharedPreferences of that name).
 */
public final class StoreProvider {

    private StoreProvider() {
    }

    public static KeyValueStore getStore(String name) {
        return new SharedPreferencesStore(((SharedPreferenceStore) PreferenceStores.getStore(name)).preferences);
    }
}
