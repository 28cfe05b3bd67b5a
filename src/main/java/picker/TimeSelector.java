/*
 * Opens a platform time dialog set to the hour and minute of the given date, in the device's 12-
 * or 24-hour format.
 */
package picker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

import app.api.DateTime;
import app.minefen.StopToggleListener;

/**
 * A time picker: the listener gets the day of the given date at the chosen time.
 */
public class TimeSelector {
    public final TimePickerDialog dialog;

    public TimeSelector(Context context, final StopToggleListener listener, DateTime date, final boolean isArrival) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.toDate());
        // The listener keeps the same calendar, and a pick changes only its hour and minute. A
        // date at 14:05 with a pick of 9:30 gives 9:30 on that same day, and isArrival is passed
        // on unchanged.
        dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                listener.onStopToggled(new DateTime(calendar.getTime()), isArrival);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
    }

    public void show() {
        dialog.show();
    }
}
