/*
 * Turns the event request's error state into the text of the event list's empty view. A null error
 * clears the text, an empty response picks one of two no-event messages, and any other error is
 * turned into text by ErrorMessages.
 */
package app.events;

import androidx.lifecycle.Observer;

import de.talnolor.android.events.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.events.EventFilterBar;

import java.util.Objects;

import app.format.ErrorMessages;

/**
 * The type Error message observer.
 */
public final class ErrorMessageObserver<T> implements Observer<T> {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;
    /**
     * The Adapter.
     */
    public final EventListAdapter adapter;

    /**
     * Instantiates a new Error message observer.
     *
     * @param fragment the event fragment
     * @param adapter  the event list adapter
     */
    public ErrorMessageObserver(EventFragment fragment, EventListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T value) {
        RequestError error = (RequestError) value;
        EventListAdapter adapter = this.adapter;
        EventFragment fragment = this.fragment;
        int defaultPosition = EventFragment.DEFAULT_POSITION;
        Objects.requireNonNull(fragment);
        CharSequence message;
        if (error != null) {
            if (error.type != RequestError.ErrorType.RESPONSE_EMPTY) {
                message = ErrorMessages.getLocationText(fragment.getContext(), error);
            } else {
                // The filter bar may not exist yet, and then no tag counts as selected.
                // FilterChangeListener stores the chosen group id as selectedTag, so a non-null
                // tag picks the message saying restrictions hid the events.
                EventFilterBar filterBar = fragment.filterBar;
                String selectedTag;
                if (filterBar == null) {
                    selectedTag = null;
                } else {
                    selectedTag = filterBar.selectedTag;
                }

                String emptyText;
                if (selectedTag != null) {
                    emptyText = fragment.requireContext().getString(R.string.haf_no_event_found_due_to_restrictions);
                } else {
                    emptyText = fragment.requireContext().getString(R.string.haf_no_event_found);
                }

                message = emptyText;
            }
        } else {
            message = null;
        }

        // Passing null here removes any earlier error text from the empty view.
        adapter.emptyView.setText(message);
    }
}
