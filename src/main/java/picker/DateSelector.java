/*
 * Limits the dialog's date picker just before it is shown: a minimum date from dayOffset and a
 * maximum from dayOffset plus dayRange, both counted from the current day.
 */
package picker;

import android.content.Context;

import java.util.Calendar;

import app.api.DateTime;
import app.datepicker.DateSelectionDialog;
import app.minefen.StopToggleListener;

/**
 * A date picker whose days can be limited: from dayOffset days after today on, for dayRange days
 * (-1: no limit).
 */
public class DateSelector extends DateSelectionDialog {
    public int dayOffset = -1;
    public int dayRange = -1;

    public DateSelector(Context context, StopToggleListener listener, DateTime date, boolean dateOnly) {
        super(context, listener, date, dateOnly);
    }

    @Override
    public void show() {
        Calendar first = Calendar.getInstance();
        // The minimum is that day at hour 0, minute 0, so dayOffset 2 allows dates from the day
        // after tomorrow on.
        if (dayOffset >= 0) {
            first.add(Calendar.DAY_OF_MONTH, dayOffset);
            first.set(Calendar.HOUR_OF_DAY, 0);
            first.set(Calendar.MINUTE, 0);
            dialog.getDatePicker().setMinDate(first.getTimeInMillis());
        }
        if (dayRange >= 0) {
            Calendar last = Calendar.getInstance();
            // A negative dayOffset counts as 0 here, so dayOffset 2 with dayRange 3 ends at 23:59
            // five days from today.
            last.add(Calendar.DAY_OF_MONTH, Math.max(dayOffset, 0) + dayRange);
            last.set(Calendar.HOUR_OF_DAY, 23);
            last.set(Calendar.MINUTE, 59);
            dialog.getDatePicker().setMaxDate(last.getTimeInMillis());
        }
        super.show();
    }
}
