/*
 * Builds an AlertDialog once, in the constructor. Its two buttons report the choice to a
 * PushStateListener together with the caller's state value, which is passed back unchanged.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.minefen.PushStateListener;

import de.talnolor.common.R;

/**
 * A yes/no question: the listener gets onStateChanged(true, state) for yes and (false, state) for
 * no. Callers show {@link #dialog}.
 */
public class ConfirmDialog {

    public final AlertDialog dialog;

    /**
     * Resource ids are resolved to strings here, and the common yes and no texts become the button
     * labels.
     */
    public ConfirmDialog(Context context, PushStateListener listener, int titleRes, int messageRes, int state) {
        this(context, listener, context.getString(titleRes), context.getString(messageRes), state,
                context.getString(R.string.haf_yes), context.getString(R.string.haf_no));
    }

    public ConfirmDialog(Context context, PushStateListener listener, String title, String message, int state, String yes, String no) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, (d, which) -> listener.onStateChanged(true, state))
                .setNegativeButton(no, (d, which) -> listener.onStateChanged(false, state))
                .create();
    }
}
