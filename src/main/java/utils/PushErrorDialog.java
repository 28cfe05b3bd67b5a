package utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells that push could not be set up: because notifications are not permitted, or because no
 * subscription could be made of the connection.
 */
public final class PushErrorDialog {

    private PushErrorDialog() {
    }

    public static void show(Context context, boolean permissionMissing) {
        new AlertDialog.Builder(context)
                .setTitle(de.talnolor.common.R.string.haf_push_error_title)
                .setMessage(permissionMissing ? de.talnolor.common.R.string.haf_error_push_permission : de.talnolor.common.R.string.haf_error_push_unknown)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .show();
    }
}
