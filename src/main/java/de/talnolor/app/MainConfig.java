package de.talnolor.app;

import app.config.AppSettings;
import app.preferences.PreferenceStore;

/**
 * The app's configuration: the settings of the config resource and the stored overrides. The
 * last one created is reachable as {@link #instance} (also named {@link #AppConfig} and
 * {@link #current} by callers).
 */
public class MainConfig extends AppSettings {

    public static MainConfig instance;
    public static MainConfig AppConfig;
    public static MainConfig current;

    /** The configuration keys and values. */
    public final PreferenceStore properties;

    public MainConfig(PreferenceStore settings) {
        super(settings);
        properties = settings;
        instance = this;
        AppConfig = this;
        current = this;
    }

    public static MainConfig getInstance() {
        return instance;
    }

    public boolean is24HourClock() {
        return !getBoolean("12_HOURS_TIME", false);
    }

    // Members below added by helpers (H2) for app.format.TextFormat/PushAboTexts.

    /** Deviation sections get their own label (DEVIATION_ENABLED). */
    public boolean isDeviationEnabled() {
        return getBoolean("DEVIATION_ENABLED", false);
    }

    /** SUBSCRIPTION_MODE: 1 subscribes to, anything else unsubscribes from the keyphrase. */
    public int getSubscriptionMode() {
        return properties.getInt("SUBSCRIPTION_MODE", 0);
    }

    /** Whether only stops with times count as intermediate stops (INTERMEDIATE_STOPS_TIMES_ONLY). */
    public boolean getIntermediateStopFilter() {
        return getBoolean("INTERMEDIATE_STOPS_TIMES_ONLY", false);
    }

    public boolean isPushSupported() {
        return getBoolean("PUSH_SUPPORTED", false);
    }
}
