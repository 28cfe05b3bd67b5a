package app.events;

import androidx.lifecycle.Observer;

import app.util.NullChecks;

/**
 * The type Progress observer.
 */
public final class ProgressObserver<T> implements Observer<T> {
    /**
     * The Adapter.
     */
    public final EventListAdapter adapter;

    /**
     * Instantiates a new Progress observer.
     *
     * @param adapter the event list adapter
     */
    public ProgressObserver(EventListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T value) {
        EventListAdapter adapter = this.adapter;
        Boolean loading = (Boolean) value;
        // The emitted value must be a non-null Boolean; null throws here instead of being treated
        // as false.
        NullChecks.throwNpeIfNull(loading, "it");
        boolean progress = loading;
        adapter.emptyView.setProgressMode(progress);
    }
}
