package app.favorites;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

/**
 * A store of items kept under a key of each item, observable as live data.
 */
public interface ItemStore<T> {

    List<StoreResult<T>> getAll();

    void clear();

    StoreResult<T> findItem(T item);

    void refresh();

    void putAll(List<T> items);

    void remove(T item);

    LiveData<List<StoreResult<T>>> getLiveData();

    /** The entry stored last. */
    LiveData<StoreResult<T>> getLiveItem();

    default void put(T item) {
        putAll(Collections.singletonList(item));
    }
}
