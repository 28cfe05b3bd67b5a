/*
 * Each constructor sets exactly one of the two fields and leaves the other null. onClick chooses
 * its action by checking which field is non-null.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.backnav.BackCallback;
import app.journey.ErrorMessages;
import app.profile.ProfileInfo;
import app.profile.ProfileStorage;

/**
 * The "yes" of a confirmation: deletes a profile, or leaves a screen without its back handler
 * (unsaved changes are dropped).
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ProfileInfo profile;
    public final BackCallback backCallback;

    public ConfirmClickListener(ProfileInfo profile) {
        this.profile = profile;
        this.backCallback = null;
    }

    public ConfirmClickListener(BackCallback backCallback) {
        this.profile = null;
        this.backCallback = backCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (profile != null) {
            // Deleting a profile is handed to the repository and returns at once, without touching
            // the dialog's owner activity.
            ProfileStorage.getRepository().deleteProfile(profile);
            return;
        }
        // The callback is removed before the back press, so the press gets past this screen's
        // handler. Without an owner activity, only the removal takes place.
        backCallback.remove();
        Activity activity = ((Dialog) dialog).getOwnerActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
