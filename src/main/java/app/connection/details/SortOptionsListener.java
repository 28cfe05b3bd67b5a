/*
 * Keeps the connection list screen it is given, as an object of the sort options layout's sort
 * adapter listener type.
 */
package app.connection.details;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.planner.screen.ConnectionListScreen;

public class SortOptionsListener implements ConnectionSortOptionsLayout.SortAdapter.Listener {
    public final ConnectionListScreen screen;

    public SortOptionsListener(ConnectionListScreen screen) {
        this.screen = screen;
    }
}
