package app.events;

import androidx.lifecycle.Observer;

import de.talnolor.events.EventFilterBar;

import java.util.Collection;

/**
 * The type Event groups observer.
 */
public final class EventGroupsObserver<T> implements Observer<T> {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Event groups observer.
     *
     * @param fragment the event fragment
     */
    public EventGroupsObserver(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        Collection groups = (Collection) value;
        EventFilterBar filterBar = this.fragment.filterBar;
        // Groups arriving before the filter bar is created are dropped, not queued.
        if (filterBar != null) {
            filterBar.setEventGroups(groups);
        }

    }
}
