/*
 * Callback reporting a toggled stop time and whether the subscription should be removed.
 */
package app.minefen;

import app.api.DateTime;

public interface StopToggleListener {
    void onStopToggled(DateTime stop, boolean shouldRemoveAbo);
}
