/*
 * Wraps an ItemStore with a filter and a comparator. getAll, findItem and the live list pass
 * through the filter, and getAll and the live list are also sorted. Writes, clear and refresh go
 * to the source unchanged, and getLiveItem passes through unfiltered. The live list is
 * Transformations.map over the source's LiveData, so each source emission is filtered and sorted
 * again.
 */
package app.favorites;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConnectionList<T> implements ItemStore<T> {

    public final Filter<T> filter;
    public final Comparator<StoreResult<T>> comparator;
    public final ItemStore<T> source;

    public final LiveData<List<StoreResult<T>>> liveList;

    public ConnectionList(ItemStore<T> source, Filter<T> filter, Comparator<StoreResult<T>> comparator) {
        this.source = source;
        this.filter = filter;
        this.comparator = comparator;
        // The filter and comparator are set first because the mapping calls filterAndSort on this
        // instance.
        liveList = Transformations.map(source.getLiveData(), new ConnectionFunction(this));
    }

    public ConnectionList(ItemStore<T> source, Filter<T> filter) {
        // With no explicit comparator, mode 1 is used: marked items first, then the newest
        // timestamp.
        this(source, filter, new ConnectionComparator(1));
    }

    @Override
    public List<StoreResult<T>> getAll() {
        return (filterAndSort(source.getAll()));
    }

    @Override
    public void clear() {
        source.clear();
    }

    @Override
    public StoreResult<T> findItem(T item) {
        StoreResult<T> result = source.findItem(item);
        // A null filter lets every result through, including null; with a filter, a null or
        // rejected result gives null.
        return filter == null || (result != null && filter.accept(result)) ? result : null;
    }

    @Override
    public void refresh() {
        source.refresh();
    }

    @Override
    public void putAll(List<T> item) {
        source.putAll(item);
    }

    @Override
    public void remove(T item) {
        source.remove(item);
    }

    public final List<StoreResult<T>> filterAndSort(List<StoreResult<T>> list) {
        if (list == null) {
            // A null input gives an empty immutable list rather than null.
            return Collections.emptyList();
        }

        // First, filter the list
        List<StoreResult<T>> filtered;
        if (filter == null) {
            // No filter, so just copy the list; we need to sort anyway below
            filtered = new ArrayList<>(list);
        } else {
            filtered = new ArrayList<>();
            for (StoreResult<T> entry : list) {
                if (filter.accept(entry)) {
                    filtered.add(entry);
                }
            }
        }

        // ...then sort the filtered list
        if (comparator != null) {
            Collections.sort(filtered, comparator);
        }

        // Sorting works on a new list, so the caller's list is never reordered, and the result
        // cannot be modified.
        return Collections.unmodifiableList(filtered);
    }

    @Override
    public LiveData<List<StoreResult<T>>> getLiveData() {
        return liveList;
    }

    @Override
    public LiveData<StoreResult<T>> getLiveItem() {
        return source.getLiveItem();
    }

    public interface Filter<T> {
        boolean accept(StoreResult<T> item);
    }
}
