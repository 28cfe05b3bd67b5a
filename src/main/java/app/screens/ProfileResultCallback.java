/*
 * Callback for a profile selection result: an accepted result calls onResultAccepted on the
 * screen, and any other result closes it.
 */
package app.screens;

import app.results.ResultCallback;
import app.results.ResultInfo;

public final class ProfileResultCallback implements ResultCallback {
    public final ProfileSelectionScreen screen;

    @Override
    public final void onResult(ResultInfo resultInfo) {
        // Only an accepted result continues; cancelled or other results just close the screen.
        if (resultInfo.isAccepted()) {
            ProfileSelectionScreen screen = this.screen;
            screen.onResultAccepted();
        } else {
            this.screen.closeScreen();
        }
    }

    public ProfileResultCallback(ProfileSelectionScreen profileSelectionScreen) {
        this.screen = profileSelectionScreen;
    }
}
