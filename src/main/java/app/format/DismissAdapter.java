/*
 * Bridges a one-argument Kotlin function to Android's dismiss listener by passing it the dismissed
 * dialog; the function's return value is discarded.
 */
package app.format;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class DismissAdapter implements DialogInterface.OnDismissListener {

    public final Function1 callback;

    public DismissAdapter(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.callback.invoke(dialogInterface);
    }
}
