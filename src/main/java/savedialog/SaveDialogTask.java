package savedialog;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

/**
 * Asks whether to save the connection in "my trips" (STORED_CONNECTIONS_SHOW_DIALOG) and saves it
 * on OK. Runs in the background and shows the dialog on the UI thread.
 */
public final class SaveDialogTask implements Runnable {

    public final ConnectionDetailsScreen.SaveClickListener listener;

    public SaveDialogTask(ConnectionDetailsScreen.SaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener.screen.getContext() == null) {
                    return;
                }
                new AlertDialog.Builder(listener.screen.requireContext())
                        .setMessage(de.talnolor.common.R.string.haf_dialog_save_connection)
                        .setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, which) -> listener.saveConnection())
                        .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null)
                        .show();
            }
        });
    }
}
