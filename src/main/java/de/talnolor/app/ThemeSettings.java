package de.talnolor.app;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.preferences.PreferenceStore;
import app.prefs.PreferenceStores;

/**
 * The user's theme (pref "theme" of the SharedPreferences "settings"): one of the themes offered by
 * haf_theme_ids, each setting the app's night mode.
 */
public class ThemeSettings {

    public final PreferenceStore preferences;

    public ThemeSettings(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /** The settings over the current preference store. */
    public static ThemeSettings getInstance() {
        return new ThemeSettings(PreferenceStores.getStore("settings"));
    }

    public enum Theme {
        LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
        DARK(AppCompatDelegate.MODE_NIGHT_YES),
        SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        public final int nightMode;

        Theme(int nightMode) {
            this.nightMode = nightMode;
        }
    }

    /** The theme of an id of haf_theme_ids (any case), or null. */
    public Theme findTheme(String id) {
        for (Theme theme : Theme.values()) {
            if (theme.name().equalsIgnoreCase(id)) {
                return theme;
            }
        }
        return null;
    }

    /** The stored theme; the system's light/dark choice while none is stored. */
    public Theme getTheme(Context context) {
        Theme theme = findTheme(preferences.get("theme", null));
        return theme != null ? theme : Theme.SYSTEM;
    }

    /** Gives the Activity the stored theme; called before its super.onCreate. */
    public void applyTheme(AppCompatActivity activity) {
        activity.getDelegate().setLocalNightMode(getTheme(activity).nightMode);
    }
}
