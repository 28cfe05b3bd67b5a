/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the
 * constructor does not keep the screen it is given.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;

public class DismissOnlyListener
implements DialogInterface.OnClickListener {
    public DismissOnlyListener(ConnectionOverviewScreen connectionOverviewScreen) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
