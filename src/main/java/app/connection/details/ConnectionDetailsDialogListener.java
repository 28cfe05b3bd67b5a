/*
 * Dialog button listener that dismisses the dialog and then runs one of two actions on a
 * connection details screen, chosen by an action code fixed at construction.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsDialogListener(ConnectionDetailsScreen connectionDetailsScreen, int action) {
        this.action = action;
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Action 0 exports the connection. Every other value, including negative ones, subscribes
        // a commuter alert. The clicked button index plays no part.
        switch (this.action) {
            case 0: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                dialogInterface.dismiss();
                connectionDetailsScreen.exportConnection();
                return;
            }
            default: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                dialogInterface.dismiss();
                connectionDetailsScreen.subscribeCommuterAlert();
            }
        }
    }
}
