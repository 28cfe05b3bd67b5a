package action;

import android.content.DialogInterface;

import app.base.BaseScreen;

/**
 * The "Back" button of a screen's error dialog: leaves the screen.
 */
public class BackButtonListener implements DialogInterface.OnClickListener {
    public final BaseScreen screen;

    public BackButtonListener(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.closeScreen();
    }
}
