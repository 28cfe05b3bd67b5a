package app.request;

import android.content.DialogInterface;

import app.loader.RequestConfig;

/**
 * Cancels the request bound to the config when the dialog (e.g. its progress dialog) is dismissed.
 */
public class CancelOnDismissListener implements DialogInterface.OnDismissListener {
    public final RequestConfig requestConfig;

    public CancelOnDismissListener(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        requestConfig.cancel();
    }
}
