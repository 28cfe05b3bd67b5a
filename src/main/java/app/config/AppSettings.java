/*
 * Holds configuration defaults and typed readers over a PreferenceStore. The constructor seeds an
 * empty group configuration, an empty option map and the product masks, and records itself in the
 * static instance. The boolean, long, string and string-array readers each turn a stored setting
 * into a typed value. Each falls back to the caller's default.
 */
package app.config;

import app.preferences.PreferenceStore;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

public class AppSettings {
    public PreferenceStore settings;

    public ConnectionGroupConfigurations connectionGroups;
    public RequestOptionMap connectionOptions;

    public int connectionProductBits;
    public int stationTableProductBits;
    public int trainSearchProductBits;
    public int additionalProductBits;

    public AppSettings(PreferenceStore settings) {
        // Each construction replaces the static instance, so it always points to the most recently
        // built object, including subclass instances.
        this.instance = this;

        connectionGroups = new ConnectionGroupConfigurations();
        connectionOptions = new RequestOptionMap();

        // 16383 is 2^14 - 1, so the fourteen lowest bits are set; the additional mask starts
        // empty.
        connectionProductBits = 16383;
        stationTableProductBits = 16383;
        trainSearchProductBits = 16383;
        additionalProductBits = 0;

        this.settings = settings;
    }

    public static AppSettings instance;

    public final boolean hasSetting(final String key) {
        return settings.entries.containsKey(key);
    }

    public final boolean getBoolean(final String key, final boolean defaultVal) {
        // getTriState yields 0 or 1 for a stored false or true; the fallback 2, or any other
        // value, selects defaultVal.
        switch (settings.getTriState(key, 2)) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return defaultVal;
        }
    }

    public final long getLong(final String key, long defaultVal) {
        try {
            // For example, " 42" with a leading space also fails to parse and returns defaultVal.
            defaultVal = Long.parseLong(settings.get(key, null));
        } catch (Exception e) {
            // a missing or malformed value keeps the default
        }
        return defaultVal;
    }

    public final String getString(final String key) {
        return getStringWithDefault(key, null);
    }

    public final String getStringWithDefault(final String key, final String defaultVal) {
        return settings.get(key, defaultVal);
    }

    /**
     * The second argument is the fallback for an absent key; values are split on ':' except before '/' or a digit (URLs).
     * For example, "a:b" gives [a, b], and an empty fallback gives one empty element.
     */
    public final String[] getStringArray(final String key, final String delimiter) {
        // When the key is absent and the fallback is null, an empty array is returned rather than
        // null.
        final String tmp = settings.get(key, delimiter);
        if (tmp != null) {
            return tmp.split(":(?![/\\d])");
        } else {
            return new String[0];
        }
    }

    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        throw null;
    }

    public RequestOptionMap getConnectionOptions() {
        throw null;
    }

    public int getConnectionProductBits() {
        throw null;
    }

    public int getStationTableProductBits() {
        throw null;
    }

    public int getTrainSearchProductBits() {
        return trainSearchProductBits;
    }

    public int getAdditionalProductBits() {
        return additionalProductBits;
    }
}
