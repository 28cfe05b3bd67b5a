package app.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

import app.api.DateTime;
import app.minefen.StopToggleListener;

import java.util.Calendar;

/**
 * Picks a date (starting at initial, or today) and passes the chosen day, at the time of initial,
 * to the listener.
 */
public class DateSelectionDialog {
    public final DatePickerDialog dialog;

    public DateSelectionDialog(Context context, StopToggleListener listener, DateTime initial, boolean dateOnly) {
        Calendar calendar = Calendar.getInstance();
        if (initial != null) {
            calendar.setTime(initial.toDate());
        }
        final Calendar chosen = (Calendar) calendar.clone();
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            chosen.set(year, month, day);
            listener.onStopToggled(new DateTime(chosen.getTime()), dateOnly);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }
}
