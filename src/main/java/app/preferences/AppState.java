package app.preferences;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

import java.util.HashMap;
import java.util.Map;

/**
 * State the app learns while it runs (from the server's info), shared by all screens.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    /** Values that take precedence over the config's properties. */
    public final Map<String, String> values = new HashMap<>();
    /** Region names by region id. */
    public final Map<String, String> regionNames = new HashMap<>();
    public ConnectionGroupConfigurations connectionGroups;
    public boolean offlineMode;
    /** The server info last loaded, or null (TextFormat reads it). */
    public Object serverInfo;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
