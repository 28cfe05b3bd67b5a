package de.talnolor.location.stationtable;

import android.widget.CompoundButton;

import app.location.stationtable.StationTableOptionsHolder;

/**
 * Listener that is used inside of StationTableOverviewOptions for the "countdown" button.
 * Any time the "countdown" button changes its state the selection value is updated, the
 * "times" button is toggled accordingly and, when checked, the callback is informed.
 *
 */
public class CountdownCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions options;

    public CountdownCheckListener(StationTableOverviewOptions options){
        this.options = options;
    }

    /**
     * When the countdown button is pressed this method changes the corresponding boolean value used to check
     * the state of this button.
     * Then the times button toggle state is changed (i.e. if countdown button was untoggled the times button
     * must turn on). Then the callback is informed that the user has changed an option.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the flag before toggling the times radio. The times listener then writes the same
        // flag value back and re-sets this radio to its current state, which fires nothing, so the
        // loop stops after one round.
        options.countdownSelected = isChecked;
        options.timesRadio.setChecked(!isChecked);

        if (options.callback == null) {
            return;
        }

        // Only the checked side reports to the callback, so each pair sends one value per switch.
        // The callback must be a StationTableOptionsHolder or the cast fails.
        if (isChecked) {
            ((StationTableOptionsHolder) options.callback).options.countdownEnabled.setValue(Boolean.TRUE);
        }
    }
}
