/*
 * Replaces a request's progress dialog with an alert holding its error text; the progress dialog
 * is dismissed first, so the two never show together.
 */
package errors;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.connection.details.ProgressCallback;

/** Closes the progress dialog of a request and shows its error text. */
public final class ErrorDialogTask implements Runnable {
    public final ProgressCallback callback;
    public final ProgressDialog dialog;
    public final Context context;
    public final CharSequence error;

    public ErrorDialogTask(ProgressCallback callback, ProgressDialog dialog, Context context, CharSequence error) {
        this.callback = callback;
        this.dialog = dialog;
        this.context = context;
        this.error = error;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // The OK button has no listener of its own, so tapping it just closes the alert.
        new AlertDialog.Builder(context).setMessage(error).setPositiveButton(android.R.string.ok, null).show();
    }
}
