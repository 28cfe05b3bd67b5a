/*
 * Runs as one step: dismisses the dialog, ends the view's updating state if a view is set, then
 * shows the error in the dialog's context.
 */
package messages;

import android.app.ProgressDialog;

import app.connection.details.ConnectionProgressCallback;
import app.format.Notifier;

/** Closes the progress dialog of a connection's request and shows its error as a message. */
public final class ErrorMessageTask implements Runnable {
    public final ConnectionProgressCallback callback;
    public final ProgressDialog dialog;
    public final CharSequence error;

    public ErrorMessageTask(ConnectionProgressCallback callback, ProgressDialog dialog, CharSequence error) {
        this.callback = callback;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // Without a view, only the dialog and the message are handled.
        if (callback.view != null) {
            callback.view.setUpdating(false);
        }
        Notifier.showMessage(dialog.getContext(), error);
    }
}
