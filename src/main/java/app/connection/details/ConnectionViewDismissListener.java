/*
 * Dialog button handler that closes the dialog and then removes the stored connection view from
 * the overview screen; the button index is ignored.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;
import de.talnolor.ui.view.ConnectionView;

public class ConnectionViewDismissListener
implements DialogInterface.OnClickListener {
    public final ConnectionView view;
    public final ConnectionOverviewScreen screen;

    public ConnectionViewDismissListener(ConnectionOverviewScreen connectionOverviewScreen, ConnectionView connectionView) {
        this.screen = connectionOverviewScreen;
        this.view = connectionView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The dismiss comes first, so the dialog is closed before the screen changes its views.
        this.screen.removeConnectionView(this.view);
    }
}
