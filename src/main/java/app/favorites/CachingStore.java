/*
 * Subclasses supply the key and the stored entry for a data item, and may mark entries as expired.
 * Everything else is shared here. The lookup and change methods first call ensureLoaded, which
 * copies the persistence into the in-memory map once. Writes change the map and the persistence
 * together, then publish the full list to liveData, which exists only after getLiveData has been
 * called. store also sets liveItem to the entry it wrote.
 */
package app.favorites;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link ItemStore} that holds its entries in memory, read once from its persistence and
 * written through to it. Expired entries are deleted when the entries are read.
 */
public abstract class CachingStore<T> implements ItemStore<T> {

    public final ItemPersistence<T> persistence;
    /**
     * Keyed by keyOf. LinkedHashMap keeps insertion order, so the published list follows load and
     * first-store order. Storing an existing key again keeps its place.
     */
    public final Map<String, StoredItem<T>> items = new LinkedHashMap<>();
    public boolean loaded;
    public MutableLiveData<List<StoreResult<T>>> liveData;
    public final MutableLiveData<StoreResult<T>> liveItem = new MutableLiveData<>();

    public CachingStore(ItemPersistence<T> persistence) {
        this.persistence = persistence;
    }

    /** The entry to store for the data, taking over the state of the present entry (may be null). */
    public abstract StoredItem toStoredConnection(Object data, StoreResult result);

    public abstract String keyOf(Object data);

    public MutableLiveData<List<StoreResult<T>>> createObserver() {
        return new MutableLiveData<>();
    }

    public boolean isExpired(StoreResult item) {
        return false;
    }

    public final synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String key : persistence.keys()) {
            StoreResult<T> result = persistence.load(key);
            // A key whose load returns null gets no entry.
            if (result != null) {
                items.put(key, toStoredConnection(result.getData(), result));
            }
        }
    }

    @Override
    public synchronized List<StoreResult<T>> getAll() {
        ensureLoaded();
        List<StoreResult<T>> all = new ArrayList<>();
        // Iterates over a copy because expired entries are removed from the map during the loop.
        // Expired entries are also deleted from the persistence and left out of the result, but no
        // publish follows.
        for (StoredItem<T> item : new ArrayList<>(items.values())) {
            if (isExpired(item)) {
                items.remove(item.key);
                persistence.delete(item.key);
            } else {
                all.add(item);
            }
        }
        return all;
    }

    @Override
    public synchronized StoredItem<T> findItem(T data) {
        ensureLoaded();
        return items.get(keyOf(data));
    }

    public synchronized void store(StoredItem<T> item) {
        ensureLoaded();
        items.put(item.key, item);
        persistence.save(item);
        publish();
        // setValue may only be called on the main thread, so other threads use postValue, which
        // delivers the value later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveItem.setValue(item);
        } else {
            liveItem.postValue(item);
        }
    }

    @Override
    public synchronized void putAll(List<T> list) {
        for (T data : list) {
            // The present entry, or null, is passed in so the new entry can take over its state.
            // Each item is stored and published separately.
            store(toStoredConnection(data, findItem(data)));
        }
    }

    @Override
    public synchronized void remove(T data) {
        ensureLoaded();
        String key = keyOf(data);
        // Removing an unknown key changes nothing and publishes nothing.
        if (items.remove(key) != null) {
            persistence.delete(key);
            publish();
        }
    }

    @Override
    public synchronized void clear() {
        ensureLoaded();
        // The persistence is deleted key by key before the map is cleared, because the keys are
        // taken from the map.
        for (String key : items.keySet()) {
            persistence.delete(key);
        }
        items.clear();
        publish();
    }

    @Override
    public synchronized void refresh() {
        // Drops the cache and reloads it from the persistence, so entries written there by other
        // means appear.
        items.clear();
        loaded = false;
        ensureLoaded();
        publish();
    }

    @Override
    public synchronized LiveData<List<StoreResult<T>>> getLiveData() {
        // The LiveData is created on the first request and filled at once. Until then, publish
        // does nothing.
        if (liveData == null) {
            liveData = createObserver();
            publish();
        }
        return liveData;
    }

    @Override
    public LiveData<StoreResult<T>> getLiveItem() {
        return liveItem;
    }

    public final void publish() {
        if (liveData == null) {
            return;
        }
        // A copy of the values is published, so later map changes do not alter a list already
        // handed out. The copy still includes expired entries, because only getAll filters them.
        List<StoreResult<T>> all = new ArrayList<StoreResult<T>>(items.values());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(all);
        } else {
            liveData.postValue(all);
        }
    }
}
