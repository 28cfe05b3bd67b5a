/*
 * Maps one Connection record onto two EntryStores. Flag 2 is kept as presence in the
 * "favorite_connections" store and flag 1 as presence in the shared ActiveConnectionStore. save
 * writes or removes the entry in each store according to its flag, and load rebuilds the flags
 * from which stores hold the key. keys merges both key sets, and delete removes the key from both
 * stores.
 */
package app.favorites;

import app.api.Connection;
import app.storage.EntryStore;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ItemPersistence} which redirects data storage and access to the different parts of one stored connection,
 * like the favorite and the active status, to the {@link EntryStore}s which store the parts.
 */
public class CombinedConnectionStore implements ItemPersistence<Connection> {
    public final EntryStore favoriteStore;
    public final ActiveConnectionStore activeStore;

    public CombinedConnectionStore() {
        favoriteStore = new EntryStore("favorite_connections");
        // All instances share one active store through ActiveConnectionStore.instance, so each of
        // them sees the same selection.
        if (ActiveConnectionStore.instance == null) {
            ActiveConnectionStore.instance = new ActiveConnectionStore("active_connections");
        }
        activeStore = ActiveConnectionStore.instance;
    }

    @Override
    public void save(StoreResult<Connection> entry) {
        // Entries that are not ConnectionItem are ignored without any effect.
        if (!(entry instanceof ConnectionItem)) {
            return;
        }
        ConnectionItem favorite = (ConnectionItem) entry;
        // The same Entry object goes into whichever stores its flags select.
        EntryStore.Entry storedEntry = new EntryStore.Entry(favorite.getKey(), favorite.getData(), favorite.getTimeInfo(), null);
        if (favorite.hasFlag(2)) {
            favoriteStore.put(storedEntry);
        } else {
            favoriteStore.remove(favorite.getKey());
        }
        if (favorite.hasFlag(1)) {
            // The active store keeps one entry, so setting flag 1 here replaces whichever
            // connection was active before.
            activeStore.put(storedEntry);
        } else {
            // remove on the active store acts only when this key is the selected one.
            activeStore.remove(favorite.getKey());
        }
    }

    @Override
    public Iterable<String> keys() {
        // The set drops duplicate keys that are held in both stores.
        Set<String> keys = new HashSet<>(favoriteStore.getKeys());
        keys.addAll(activeStore.getKeys());
        return keys;
    }

    @Override
    public StoreResult<Connection> load(String key) {
        EntryStore.Entry favorite = favoriteStore.get(key);
        EntryStore.Entry active = activeStore.get(key);
        if (favorite == null && active == null) {
            return null;
        }
        int flags = 0;
        if (favorite != null) {
            flags |= 2;
        }
        if (active != null) {
            flags |= 1;
        }
        // Data and time come from the favorite entry when it exists. Example: a key only in the
        // active store gives flags 1 and the active entry's data; a key in both stores gives flags
        // 3 and the favorite entry's data.
        EntryStore.Entry source = favorite != null ? favorite : active;
        ConnectionEntry item = new ConnectionEntry(key, source.data);
        item.arrival = source.time;
        item.setFlags(flags);
        return item;
    }

    @Override
    public void delete(String key) {
        favoriteStore.remove(key);
        activeStore.remove(key);
    }
}
