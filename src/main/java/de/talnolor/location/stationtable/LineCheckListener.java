package de.talnolor.location.stationtable;

import android.widget.CompoundButton;

import app.location.stationtable.StationTableOptionsHolder;

/**
 * Listener that is used inside of StationTableOverviewOptions for the "line" button.
 * Any time the "line" button changes its state the selection value is updated, the
 * "chrono" button is toggled accordingly and, when checked, the callback is informed.
 *
 */
public class LineCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions options;

    public LineCheckListener(StationTableOverviewOptions options){
        this.options = options;
    }

    /**
     * When the line button is pressed this method changes the corresponding boolean value used to check
     * the state of this button.
     * Then the chrono button toggle state is changed (i.e. if line button was untoggled the chronological
     * button must turn on). Then the callback is informed that the user has changed an option.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the flag before toggling chrono. The chrono listener writes back the same value and
        // re-sets this radio to its current state, so no further event fires.
        options.lineSelected = isChecked;
        options.chronoRadio.setChecked(!isChecked);

        if (options.callback == null) {
            return;
        }

        // Only the checked side reports to the callback, giving one groupByLine value per switch.
        // The callback must be a StationTableOptionsHolder.
        if (isChecked) {
            ((StationTableOptionsHolder) options.callback).options.groupByLine.setValue(Boolean.TRUE);
        }
    }
}
