package app.config;

import com.google.gson.GsonBuilder;

import app.optionsjson.RequestOptionMapDeserializer;
import app.preferences.PreferenceStore;
import de.talnolor.data.request.options.model.RequestOptionMap;

/**
 * Settings for tests of requests: three via slots and a few connection options read from JSON in
 * the option file format.
 */
public final class TestSettings {
    public static final String OPTIONS = "{"
            + "\"maxChangeCount\": {\"type\": \"int\", \"min\": 0, \"max\": 10},"
            + "\"carAvoidMotorways\": {\"type\": \"bool\", \"default\": false},"
            + "\"walkSpeed\": {\"type\": \"enum\", \"values\": [\"FAST\", \"NORMAL\", \"SLOW\"], \"default\": \"NORMAL\"},"
            + "\"bicycleCarriage\": {\"type\": \"bool\", \"default\": false, \"persistDefault\": true}}";

    private TestSettings() {
    }

    /** Installs AppSettings.instance (before JourneyRequest is first loaded: MAX_VIA_COUNT). */
    public static AppSettings install() {
        final RequestOptionMap options = new GsonBuilder()
                .registerTypeAdapter(RequestOptionMap.class, new RequestOptionMapDeserializer(null))
                .create().fromJson(OPTIONS, RequestOptionMap.class);
        options.optimize();
        AppSettings settings = new AppSettings(new PreferenceStore()) {
            @Override
            public RequestOptionMap getConnectionOptions() {
                return options;
            }
        };
        settings.additionalProductBits = 3;
        settings.trainSearchProductBits = 2;
        return settings;
    }
}
