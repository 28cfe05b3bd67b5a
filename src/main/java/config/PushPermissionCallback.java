package config;

import app.connection.details.ConnectionDetailsTask;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import utils.AppExecutors;
import utils.PushErrorDialog;

/**
 * Goes on to the push menu of the details screen once push notifications may be shown; without
 * the permission the push error dialog is shown.
 */
public final class PushPermissionCallback {

    public final ConnectionDetailsScreen screen;

    public PushPermissionCallback(ConnectionDetailsScreen.PushClickListener listener) {
        this.screen = listener.screen;
    }

    public void onPermissionResult(boolean granted) {
        if (granted) {
            AppExecutors.BACKGROUND.execute(new ConnectionDetailsTask(screen, 6));
        } else {
            PushErrorDialog.show(screen.getContext(), true);
        }
    }
}
