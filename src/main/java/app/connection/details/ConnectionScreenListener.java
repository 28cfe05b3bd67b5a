/*
 * Keeps the connection list screen it is given in a public final field, as an object of the list
 * adapter's callback type.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionListScreen;

public class ConnectionScreenListener implements app.journey.ui.ListAdapter.Callback {
    public final ConnectionListScreen screen;

    public ConnectionScreenListener(ConnectionListScreen screen) {
        this.screen = screen;
    }
}
