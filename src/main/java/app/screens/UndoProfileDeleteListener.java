/*
 * A click asks the shared profile repository to undo its last deletion.
 */
package app.screens;

import android.view.View;

import app.journey.ErrorMessages;
import app.profile.ProfileStorage;

/** Restores the profile a swipe just deleted. */
public final class UndoProfileDeleteListener implements View.OnClickListener {
    public final ProfileListFragment.ProfileItemListener listener;

    public UndoProfileDeleteListener(ProfileListFragment.ProfileItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not read; ProfileStorage's repository alone decides which profile
        // comes back.
        ProfileStorage.getRepository().undoDelete();
    }
}
