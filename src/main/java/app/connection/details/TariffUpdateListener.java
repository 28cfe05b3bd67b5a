/*
 * Clears a connection details screen's tariff loading state when a tariff update task finishes.
 */
package app.connection.details;

import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class TariffUpdateListener implements TariffUpdateTask.Listener {

    public final ConnectionDetailsScreen screen;

    public TariffUpdateListener(ConnectionDetailsScreen screen) {
        this.screen = screen;

    }

    @Override
    public final void onFinished(boolean successful) {
        ConnectionDetailsScreen screen1 = screen;
        // The successful flag is ignored; the task field and loading indicator are reset only
        // while getContext() is non-null, so a detached screen is left untouched.
        if (screen1.getContext() != null) {
            screen1.tariffTask = null;
            screen1.setTariffLoading(false);
        }
    }
}
