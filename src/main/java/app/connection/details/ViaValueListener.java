package app.connection.details;

import app.connectionservice.JourneyRequest;
import app.screens.DurationPickerBuilder;

/**
 * Writes the picked duration into the via of the request and hands the request back to the holder.
 */
public final class ViaValueListener implements DurationPickerBuilder.ValueListener {

    public final ConnectionOptionsFragment.ViaDurationPicker parent;
    public final JourneyRequest request;
    public final int index;

    public ViaValueListener(ConnectionOptionsFragment.ViaDurationPicker viaDurationPicker, JourneyRequest prm, int index) {
        this.parent = viaDurationPicker;
        this.request = prm;
        this.index = index;
    }

    @Override
    public final void onValueChanged(int i) {
        // Writes into the request captured when the picker opened; the index must lie within
        // viaDurations.
        request.viaDurations[index] = i;
        // The whole request is handed back so the holder receives the change.
        parent.getFragment().controller.requestHolder.setRequestParams(request);
    }
}
