package app.favorites;

import app.api.Connection;
import app.api.DateTime;
import app.storage.KeyValueStore;
import app.storage.StoreProvider;

import de.talnolor.data.Location;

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
    public static CachingStore<Location> locationStore;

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

    /** The locations the user searched with (the preferences "locationHistory", by their key). */
    public static synchronized CachingStore<Location> locations() {
        if (locationStore == null) {
            locationStore = new CachingStore<Location>(new LocationPersistence()) {
                @Override
                public StoredItem toStoredConnection(Object data, StoreResult result) {
                    StoredItem<Location> item = new StoredItem<>(keyOf(data), (Location) data);
                    if (result != null) {
                        item.timestamp = result.getTimestamp();
                        item.marked = result.isMarked();
                    }
                    return item;
                }

                @Override
                public String keyOf(Object data) {
                    return ((Location) data).createKey();
                }
            };
        }
        return locationStore;
    }

    /** Locations kept as their text (Location.getLocationAsString) under their key. */
    public static class LocationPersistence implements ItemPersistence<Location> {
        public final KeyValueStore store = StoreProvider.getStore("locationHistory");

        @Override
        public void save(StoreResult<Location> item) {
            store.put(item.getKey(), item.getData().getLocationAsString());
        }

        @Override
        public Iterable<String> keys() {
            return store.keys();
        }

        @Override
        public StoreResult<Location> load(String key) {
            Location location = Location.createLocation(store.get(key));
            return location == null ? null : new StoredItem<>(key, location);
        }

        @Override
        public void delete(String key) {
            store.remove(key);
        }
    }

    /**
     * The stored connection requests (the favourites list of ConnectionPersistence, kept in
     * ConnectionStorage.favoriteSource, made on first use; key: the request without its time).
     */
    public static synchronized ItemStore<app.request.RequestParams> requests() {
        if (ConnectionStorage.favoriteSource == null) {
            ConnectionStorage.favoriteSource = new CachingStore<app.request.RequestParams>(new ConnectionPersistence()) {
                @Override
                public StoredItem toStoredConnection(Object data, StoreResult result) {
                    StoredItem<app.request.RequestParams> item = new StoredItem<>(keyOf(data), (app.request.RequestParams) data);
                    if (result != null) {
                        item.timestamp = result.getTimestamp();
                        item.marked = result.isMarked();
                    }
                    return item;
                }

                @Override
                public String keyOf(Object data) {
                    return String.valueOf(((app.request.RequestParams) data).hashCodeWithFlags(3));
                }
            };
        }
        return ConnectionStorage.favoriteSource;
    }

    /** The entries of the stored connection requests. */
    public java.util.List<StoreResult<app.request.RequestParams>> getEntries() {
        return requests().getAll();
    }
}
