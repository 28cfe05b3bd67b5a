package de.talnolor.location.stationtable;

import android.widget.CompoundButton;

import app.location.stationtable.StationTableOptionsHolder;

/**
 * Listener that is used inside of StationTableOverviewOptions for the "chrono" button.
 * Any time the "chronological" button changes its state the selection value is updated, the
 * "line" button is toggled accordingly and, when checked, the callback is informed.
 *
 */
public class ChronoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions options;

    public ChronoCheckListener(StationTableOverviewOptions options){
        this.options = options;
    }

    /**
     * When the chrono button is pressed this method changes the corresponding boolean value used to check
     * the state of this button.
     * Then the line button toggle state is changed (i.e. if chrono button was untoggled the line button
     * must turn on). Then the callback is informed that the user has changed an option.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Chrono checked means grouping by line is off. The nested call into the line listener
        // writes the same values back, so the loop ends there.
        options.lineSelected = !isChecked;
        options.lineRadio.setChecked(!isChecked);

        if (options.callback == null) {
            return;
        }

        // Only the checked side reports. The callback must be a StationTableOptionsHolder.
        if (isChecked) {
            ((StationTableOptionsHolder) options.callback).options.groupByLine.setValue(Boolean.FALSE);
        }
    }
}
