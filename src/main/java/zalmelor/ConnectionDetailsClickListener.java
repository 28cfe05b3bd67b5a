/*
 * Opens the details screen for the connection at a fixed adapter position when its view is
 * clicked. It reads the connection and its list from the controller's JourneyAdapter, builds the
 * details screen with the controller's actions as request handler, and shows it through the
 * controller's navigation. If the screen currently shown listens for connection changes, it first
 * receives the clicked connection and then becomes the details screen's change listener.
 */
package zalmelor;

import android.view.View;

import app.api.Connection;
import app.api.ConnectionList;
import journey.JourneyAdapter;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.base.BaseScreen;

public class ConnectionDetailsClickListener implements View.OnClickListener {
    public final int position;
    public final ZalmeLorController controller;

    public ConnectionDetailsClickListener(ZalmeLorController zalmeLorController, int i) {
        this.controller = zalmeLorController;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        JourneyAdapter connections = controller.connections;

        int i = position;
        ConnectionList list = connections.connectionList;
        Connection connection = connections.getConnection(i);

        BaseScreen currentScreen = controller.navigation.getScreenNavigation().getCurrentScreen(true);
        // Items of type 2 or 3 open their details without the header.
        boolean hideHeader = connections.getItemType(i) == 2 || connections.getItemType(i) == 3;
        ConnectionDetailsScreen.ConnectionDetailsBuilder builder = new ConnectionDetailsScreen.ConnectionDetailsBuilder(connection);
        builder.connectionList = list;
        builder.requestHandler = controller.actions;
        builder.hideHeader = hideHeader;
        ConnectionDetailsScreen connectionDetails = builder.build();

        if (currentScreen instanceof ConnectionDetailsScreen.ConnectionChangeListener) {
            ConnectionDetailsScreen.ConnectionChangeListener listener = (ConnectionDetailsScreen.ConnectionChangeListener) currentScreen;
            listener.onConnectionChanged(connection);
            connectionDetails.connectionChangeListener = listener;
        }
        controller.navigation.getScreenNavigation().showScreen(connectionDetails, 7);
    }
}
