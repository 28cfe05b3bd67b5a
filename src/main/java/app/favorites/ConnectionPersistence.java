/*
 * Persists RequestParams items in two key-value stores. "favoritenlist_reqp" holds the serialized
 * request for each key. "favoritenlist_data" holds each key's timestamp and favorite marker under
 * the key plus a "TIMESTAMP" or "ISFAVORITE" suffix. save and delete post their work to
 * BackgroundHandler.handler, while keys and load read at once, so a load right after a save can
 * see older values. load replaces stored locations with matching ones from SharedStore.locations.
 */
package app.favorites;

import app.connectionservice.JourneyRequest;
import app.request.RequestParams;
import app.storage.KeyValueStore;
import app.storage.StoreProvider;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

public class ConnectionPersistence implements ItemPersistence<RequestParams> {
    @Override
    public void save(final StoreResult<RequestParams> item) {
        Runnable r = new Runnable() {
            public void run() {
                KeyValueStore userConnections = getRequestStore();
                KeyValueStore connectionsData = getDataStore();

                // Stored as serialized text, which load reads back with RequestParams.parse.
                userConnections.put(item.getKey(), item.getData().serialize());

                connectionsData.put(item.getKey() + "TIMESTAMP", String.valueOf(item.getTimestamp()));

                // The old marker is read before it is overwritten, so a tracking event fires only
                // on a change. "Marked" fires when the marker was missing or "0", and "unmarked"
                // fires when it held anything else.
                String isFavorite = connectionsData.get(item.getKey() + "ISFAVORITE");
                if (item.isMarked()) {
                    if (isFavorite == null || isFavorite.equals("0")) {
                        Webbug.trackEvent("favorite-connection-marked");
                    }
                    connectionsData.put(item.getKey() + "ISFAVORITE", "1");
                } else {
                    if (isFavorite != null && !isFavorite.equals("0")) {
                        Webbug.trackEvent("favorite-connection-unmarked");
                    }
                    // Unmarked items keep a "0" marker rather than having the entry removed.
                    connectionsData.put(item.getKey() + "ISFAVORITE", "0");
                }
            }
        };
        BackgroundHandler.handler.post(r);
    }


    @Override
    public Iterable<String> keys() {
        // Keys come only from the request store, since keys in the data store carry suffixes.
        return getRequestStore().keys();
    }

    @Override
    public StoreResult<RequestParams> load(String key) {
        KeyValueStore userConnections;
        KeyValueStore connectionsData;

        userConnections = getRequestStore();
        String jsonValue = userConnections.get(key);
        RequestParams request = RequestParams.parse(jsonValue);
        // Missing or unparseable stored text yields null.
        if (request == null) {
            return null;
        }

        // Target and via locations are resolved only when a start location is set.
        if (request.startLocation != null) {
            request.startLocation = resolveLocation(request.startLocation);
            if (request instanceof JourneyRequest) {
                JourneyRequest journey = (JourneyRequest) request;
                journey.target = resolveLocation(journey.target);
                // The loop runs to the configured via count, so viaLocations must have at least
                // that many slots.
                for (int vi = 0; vi < MainConfig.current.getViaCount(); vi++) {
                    journey.viaLocations[vi] = resolveLocation(journey.viaLocations[vi]);
                }
            }
        }

        connectionsData = getDataStore();

        // Any value other than "1", including a missing one, reads as not marked.
        boolean isFavorite = "1".equals(connectionsData.get(key + "ISFAVORITE"));

        long timestamp = 0;
        if (connectionsData.contains(key + "TIMESTAMP")) {
            // A stored timestamp that is not numeric makes Long.parseLong throw
            // NumberFormatException.
            timestamp = Long.parseLong(connectionsData.get(key + "TIMESTAMP"));
        }

        StoredItem<RequestParams> stored = new StoredItem<>(key, request);
        stored.timestamp = timestamp;
        stored.marked = isFavorite;
        return stored;
    }

    @Override
    public void delete(final String key) {
        Runnable r = new Runnable() {
            public void run() {
                KeyValueStore userConnections = getRequestStore();
                KeyValueStore connectionsData = getDataStore();

                userConnections.remove(key);

                connectionsData.remove(key + "TIMESTAMP");
                // Also removes a "USAGELEVEL" entry, which save never writes.
                connectionsData.remove(key + "USAGELEVEL");
                connectionsData.remove(key + "ISFAVORITE");
            }
        };
        BackgroundHandler.handler.post(r);
    }

    public KeyValueStore getDataStore() {
        return StoreProvider.getStore("favoritenlist_data");
    }

    public KeyValueStore getRequestStore() {
        return StoreProvider.getStore("favoritenlist_reqp");
    }

    public final Location resolveLocation(Location location) {
        // A matching shared location replaces the argument; otherwise the argument is returned
        // unchanged.
        StoreResult<Location> sharedLocation = SharedStore.locations().findItem(location);
        if (sharedLocation != null) {
            return sharedLocation.getData();
        }
        return location;
    }
}
