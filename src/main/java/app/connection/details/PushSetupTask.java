/*
 * UI-thread step of push setup on the details screen, chosen by kind. Kind 0 shows the progress
 * dialog with the set-connection message. Any other kind reports success in a short snackbar,
 * closes the dialog and refreshes the screen.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushSetupTask implements Runnable {
    public final int kind;
    public final ProgressDialog dialog;
    public final ConnectionDetailsScreen.ScreenCallback tab;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                dialog.setMessage(tab.screen.requireContext().getString(R.string.haf_pushdialog_set_connection_alert));
                dialog.show();
                return;
            }
            default: {
                final View rootView = tab.screen.rootView;
                // The snackbar is anchored to the screen's root view.
                final Snackbar snackbar = Snackbar.make(rootView, rootView.getResources().getText(R.string.haf_push_setup_success), Snackbar.LENGTH_SHORT);
                snackbar.show();
                dialog.dismiss();

                // refreshUi runs last, after the snackbar has been shown and the dialog dismissed.
                tab.screen.refreshUi();

                return;
            }
        }
    }

    public PushSetupTask(final ConnectionDetailsScreen.ScreenCallback activity, final ProgressDialog dialog, final int kind) {
        this.kind = kind;
        tab = activity;
        this.dialog = dialog;
    }
}
