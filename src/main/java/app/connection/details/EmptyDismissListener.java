/*
 * Dialog button handler whose only effect is to dismiss the dialog; it ignores both the button
 * index and the constructor's screen argument.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;

public class EmptyDismissListener
implements DialogInterface.OnClickListener {
    public EmptyDismissListener(ConnectionOverviewScreen connectionOverviewScreen) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
