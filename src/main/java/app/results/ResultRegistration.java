/*
 * When run, subscribes the request screen to the two result keys that
 * ActionsHandler.selectLocation opens the location search under, so each picked start or target
 * goes into the request through the screen's actionsHandler.setLocation.
 */
package app.results;

import app.actions.LocationSelector;
import app.connection.details.ConnectionRequestFragment;
import app.requestactions.ActionsHandler;
import app.screens.ScreenResultLauncher;

import de.talnolor.app.Navigator;
import de.talnolor.data.Location;

/**
 * Registers the request screen for the start and target picked in the location search.
 */
public final class ResultRegistration implements Runnable {
    public final ConnectionRequestFragment screen;
    public final Navigator host;

    public ResultRegistration(ConnectionRequestFragment screen, Navigator host) {
        this.screen = screen;
        this.host = host;
    }

    @Override
    public void run() {
        register(ActionsHandler.KEY_START, true);
        register(ActionsHandler.KEY_TARGET, false);
    }

    /**
     * The start flag is captured per key, so the same listener code writes the start for KEY_START
     * and the target for KEY_TARGET.
     */
    private void register(String key, final boolean start) {
        new ScreenResultLauncher(screen, host, key).setListener(new LocationSelector.LocationListener() {
            @Override
            public void onLocationFound(Location location) {
                // A null pick is dropped and leaves the request as it is.
                if (location != null) {
                    screen.actionsHandler.setLocation(start, location);
                }
            }
        });
    }
}
