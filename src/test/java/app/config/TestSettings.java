package app.config;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.prefs.PreferenceStores;

/**
 * Settings for tests of requests: the app's configuration (haf_config, its connection options and
 * product bits), installed as TalnolorApp installs it, before JourneyRequest is first loaded
 * (MAX_VIA_COUNT).
 */
public final class TestSettings {

    private TestSettings() {
    }

    public static AppConfig install() {
        Context context = RuntimeEnvironment.getApplication();
        return AppConfig.current = new AppConfig(context, PreferenceStores.createConfigStore(context));
    }
}
