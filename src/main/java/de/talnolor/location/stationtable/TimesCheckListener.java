package de.talnolor.location.stationtable;

import android.widget.CompoundButton;

import app.location.stationtable.StationTableOptionsHolder;

/**
 * Listener that is used inside of StationTableOverviewOptions for the "times" button.
 * Any time the "times" button changes its state the selection value is updated, the
 * "countdown" button is toggled accordingly and, when checked, the callback is informed.
 *
 */
public class TimesCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions options;

    public TimesCheckListener(StationTableOverviewOptions options){
        this.options = options;
    }

    /**
     * When the times button is pressed this method changes the corresponding boolean value used to check
     * the state of this button.
     * Then the countdown button toggle state is changed (i.e. if times button was on the countdown button
     * must turn off). Then the callback is informed that the user has changed an option.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirror of the countdown listener: times checked means countdown off. The nested call
        // back into the countdown listener writes the same values, so state stays consistent.
        options.countdownSelected = !isChecked;
        options.countdownRadio.setChecked(!isChecked);

        if (options.callback == null) {
            return;
        }

        // Only the checked side reports, so the countdown listener's unchecked event sends
        // nothing. The callback must be a StationTableOptionsHolder.
        if (isChecked) {
            ((StationTableOptionsHolder) options.callback).options.countdownEnabled.setValue(Boolean.FALSE);
        }
    }
}
