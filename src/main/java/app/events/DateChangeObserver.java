/*
 * Keeps the event screen's date button in step with the selected date: on each change it formats
 * the new DateTime into a label and writes it to the button's text and accessibility description.
 */
package app.events;

import android.widget.Button;

import androidx.lifecycle.Observer;

import de.talnolor.android.events.R;

import java.util.Objects;

import app.format.TextFormat;
import app.api.DateTime;

/**
 * The type Date change observer.
 */
public final class DateChangeObserver<T> implements Observer<T> {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Date change observer.
     *
     * @param fragment the event fragment
     */
    public DateChangeObserver(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        DateTime date = (DateTime) value;
        EventFragment fragment = this.fragment;
        int defaultPosition = EventFragment.DEFAULT_POSITION;
        Objects.requireNonNull(fragment);
        // A null date, or a fragment whose date button is not set, leaves the button untouched.
        if (date != null) {
            Button dateButton = fragment.dateButton;
            if (dateButton != null) {
                Button button = dateButton;
                String label = TextFormat.dateLabel(button.getContext(), date);
                button.setText(label);
                // The description wraps the same label in a localized sentence, so screen readers
                // announce the date the button shows.
                button.setContentDescription(fragment.requireContext().getString(R.string.haf_descr_events_date, label));
            }
        }

    }
}
