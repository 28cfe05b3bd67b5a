package de.talnolor.main;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import de.talnolor.android.R;
import de.talnolor.stubs.TimetableServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Test helper: runs the timetable server stand-in on a free port and points every localhost URL of
 * the app's configuration at it (through the "config" preferences that override haf_config).
 * Call before the Activity starts.
 */
public final class TestServer {
    private static TimetableServer server;

    private TestServer() {
    }

    public static synchronized TimetableServer start() {
        try {
            if (server == null) {
                server = TimetableServer.start(0);
            }
            Context context = RuntimeEnvironment.getApplication();
            Properties config = new Properties();
            try (InputStream in = context.getResources().openRawResource(R.raw.haf_config)) {
                config.load(in);
            }
            SharedPreferences.Editor overrides = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
            for (String key : config.stringPropertyNames()) {
                String value = config.getProperty(key);
                if (value.startsWith("http://localhost:")) {
                    overrides.putString(key, value.replaceFirst("localhost:\\d+", "localhost:" + server.getPort()));
                }
            }
            overrides.commit();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
