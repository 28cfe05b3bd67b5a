package app.events;

import android.view.View;

import de.talnolor.tracking.Webbug;

import java.util.Objects;

import app.datepicker.DateSelectionDialog;

/**
 * The type Date picker click listener.
 */
public final class DatePickerClickListener implements View.OnClickListener {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Date picker click listener.
     *
     * @param fragment the event fragment
     */
    public DatePickerClickListener(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventFragment fragment = this.fragment;
        int defaultPosition = EventFragment.DEFAULT_POSITION;
        Objects.requireNonNull(fragment);

        Webbug.trackEvent("datepicker-opened");
        // The dialog starts at the current date input, and a chosen date is passed to
        // DateChangeListener.
        DateSelectionDialog dialog = new DateSelectionDialog(fragment.requireContext(), new DateChangeListener(fragment), fragment.getViewModel().dateInput.getValue(), true);
        dialog.show();
    }
}
