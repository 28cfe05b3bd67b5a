package app.favorites;

import app.api.Connection;
import app.api.DateTime;

/**
 * The app's shared stores of connections: one cache, seen through the list of saved connections
 * ("my trips", bit 2) and the list of the navigation's active connection (bit 1). The instance
 * answers for the navigation's connection.
 */
public class SharedStore {

    public static SharedStore instance;
    public static ConnectionCache connectionCache;
    public static ConnectionStore savedConnections;
    public static FavoriteConnectionList navigationConnections;

    public static synchronized SharedStore getInstance() {
        if (instance == null) {
            instance = new SharedStore();
        }
        return instance;
    }

    public static synchronized ConnectionCache connections() {
        if (connectionCache == null) {
            connectionCache = new ConnectionCache();
        }
        return connectionCache;
    }

    public static synchronized ConnectionStore getFavorites() {
        if (savedConnections == null) {
            savedConnections = new ConnectionStore();
        }
        return savedConnections;
    }

    public static ConnectionStore getConnectionStore() {
        return getFavorites();
    }

    public static synchronized FavoriteConnectionList getNavigationConnections() {
        if (navigationConnections == null) {
            navigationConnections = new FavoriteConnectionList();
        }
        return navigationConnections;
    }

    public static FavoriteConnectionList getSelections() {
        return getNavigationConnections();
    }

    public static void ensureLoaded() {
        connections().ensureLoaded();
    }

    public static boolean isStored(Connection connection) {
        return getFavorites().findItem(connection) != null;
    }

    public static boolean isSaved(Connection connection) {
        return isStored(connection);
    }

    /** Saves the connection with its time in the saved connections. */
    public static void store(Connection connection, DateTime time) {
        getFavorites().putStored(new ConnectionCache.StoredConnection(null, connection, time));
    }

    /** Removes the connection from the saved connections, else from the navigation's list. */
    public static void remove(Connection connection, boolean saved) {
        if (saved) {
            getFavorites().remove(connection);
        } else {
            getNavigationConnections().remove(connection);
        }
    }

    /** The entry of the connection when it is the navigation's connection, else null. */
    public StoreResult<Connection> findItem(Connection connection) {
        return getNavigationConnections().findItem(connection);
    }

    /** The navigation's connection, or null. */
    public StoreResult<Connection> getStoredResult() {
        return getNavigationConnections().firstItem();
    }
}
