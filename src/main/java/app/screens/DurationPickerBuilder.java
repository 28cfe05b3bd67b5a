/*
 * Takes its title, value, max, step and listener as fields and then builds an AlertDialog around a
 * NumberPicker whose values are step counts; OK reports the picked count times the step, and
 * Cancel reports nothing.
 */
package app.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog to pick a duration in minutes, from 0 to max in steps of step.
 */
public class DurationPickerBuilder {
    /** Told the picked minutes. */
    public interface ValueListener {
        void onValueChanged(int minutes);
    }

    public String title;
    public int value;
    public int max = 5999;
    public int step = 1;
    public ValueListener listener;

    public Dialog build(Activity activity) {
        // A step of 0 or less counts as 1, so the divisions below never divide by zero.
        final int stepSize = Math.max(1, step);
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // Example: max 60 with step 15 gives picker values 0 to 4, that is 0 to 60 minutes; max 50
        // with step 15 rounds down to 3, so 45 minutes at most.
        picker.setMaxValue(max / stepSize);
        // The start value is capped at max and rounded down to a whole step: value 40 with step 15
        // starts at 2, shown as 30 minutes on OK.
        picker.setValue(Math.min(value, max) / stepSize);
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onValueChanged(picker.getValue() * stepSize);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
