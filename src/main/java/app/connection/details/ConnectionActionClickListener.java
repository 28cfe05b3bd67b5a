/*
 * Click handler that, on any click, runs the controller of the overview screen's connection list
 * and ignores which view was clicked.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;

public class ConnectionActionClickListener
implements View.OnClickListener {
    public ConnectionActionClickListener(ConnectionOverviewScreen connectionOverviewScreen) {
        this.screen = connectionOverviewScreen;
    }

    @Override
    public void onClick(View view) {
        this.screen.connectionList.getController().execute();
    }

    public final ConnectionOverviewScreen screen;
}
