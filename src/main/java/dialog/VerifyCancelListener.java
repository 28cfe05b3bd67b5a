package dialog;

import android.content.DialogInterface;

import app.screens.LocationVerifyFragment;

/**
 * Cancelling the error dialog of the location check leaves the check, like its "Back" button.
 */
public class VerifyCancelListener implements DialogInterface.OnCancelListener {
    public final LocationVerifyFragment fragment;

    public VerifyCancelListener(LocationVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.closeScreen();
    }
}
