package app.dialogs;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a cancel event to a Kotlin one-argument function, passing the dialog (the cancel
 * counterpart of app.format.DismissAdapter).
 */
public final class CancelListener implements DialogInterface.OnCancelListener {

    public final Function1 callback;

    public CancelListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.invoke(dialogInterface);
    }
}
