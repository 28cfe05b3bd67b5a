/*
 * Opens a 24-hour time dialog for an int request option whose value counts minutes since midnight,
 * and writes the picked time back into the request parameters. A click first shows the element's
 * hint and reads the current value, or the option's minimum when there is none. It splits that
 * value into hour and minute for the dialog. The dialog's callback turns the pick back into
 * minutes and stores the clamped result through the owner's request holder.
 */
package timepicker;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import app.journey.ui.OptionViewBuilder;
import app.request.RequestParams;

import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

/**
 * Picks the time of an int option that holds minutes of the day (within the option's min and max).
 */
public final class TimePickerClickListener implements View.OnClickListener {
    public final OptionViewBuilder owner;
    public final OptionUiElement element;
    public final IntRequestOption option;
    public final String title;

    public TimePickerClickListener(OptionViewBuilder owner, OptionUiElement element, IntRequestOption option, String title) {
        this.owner = owner;
        this.element = element;
        this.option = option;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        owner.showTooltip(element);
        Integer current = (Integer) owner.requestHolder.getRequestParams().getOptionOrDefault(option.getKey());
        // For example, 605 opens the dialog at 10:05, since 605 / 60 is 10 and 605 % 60 is 5.
        int minutes = current != null ? current : option.getMinValue();
        TimePickerDialog dialog = new TimePickerDialog(owner.context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Turns the pick back into minutes and clamps it into the option's range. For
                // example, 23:30 gives 1410, which becomes the maximum if the maximum is smaller.
                int value = Math.max(option.getMinValue(), Math.min(option.getMaxValue(), hourOfDay * 60 + minute));
                // The params are read again here, not captured at click time, so changes made
                // while the dialog was open are kept. Setting them back on the holder is what
                // stores the new value.
                RequestParams params = owner.requestHolder.getRequestParams();
                params.putOption(option.getKey(), value);
                owner.requestHolder.setRequestParams(params);
            }
        }, minutes / 60, minutes % 60, true);
        dialog.setTitle(title);
        dialog.show();
    }
}
