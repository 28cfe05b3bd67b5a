/*
 * Passes each DateTime received in a stop-toggle callback to the view model of the EventScreen
 * given at construction, which is looked up again on every call.
 */
package app.events;

import app.api.DateTime;
import app.minefen.StopToggleListener;

public final class DateChangeListener implements StopToggleListener {
    public final EventScreen owner;

    public DateChangeListener(EventScreen eventScreen) {
        this.owner = eventScreen;
    }

    @Override
    public final void onStopToggled(DateTime dateTime, boolean toggled) {
        EventScreen eventScreen = this.owner;
        EventViewModel eventViewModel = eventScreen.getEventViewModel();
        eventViewModel.setDate(dateTime);
    }
}
