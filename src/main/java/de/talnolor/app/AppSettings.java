package de.talnolor.app;

import app.preferences.PreferenceStore;
import app.prefs.PreferenceStores;

import de.talnolor.data.Location;

/**
 * The user's settings (SharedPreferences "settings"): the theme (see {@link ThemeSettings}), usage
 * tracking opt-in ("tracking", "1"/"0"), crash reports ("crashlytics", "true"/"false") and the
 * take-me-home address ("takemehome").
 */
public class AppSettings extends ThemeSettings {

    public AppSettings(PreferenceStore preferences) {
        super(preferences);
    }

    /** The settings over the current preference store. */
    public static AppSettings getInstance() {
        return new AppSettings(PreferenceStores.getStore("settings"));
    }

    /** The opt-in Webbug checks (MainConfig.isTrackingEnabled reads the same pref). */
    public boolean isTrackingEnabled() {
        return "1".equals(preferences.get("tracking", "0"));
    }

    public boolean isCrashlyticsEnabled() {
        return Boolean.parseBoolean(preferences.get("crashlytics", "false"));
    }

    public Location getTakeMeHomeLocation() {
        String record = preferences.get("takemehome", null);
        return record == null ? null : Location.createLocation(preferences.get("takemehomeName", ""), record);
    }

    public void setTakeMeHomeLocation(Location location) {
        preferences.put("takemehomeName", location.getName());
        preferences.put("takemehome", location.getLocationAsString());
    }
}
