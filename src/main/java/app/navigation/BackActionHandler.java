package app.navigation;

import androidx.activity.OnBackPressedCallback;

import app.base.BaseScreen;

/**
 * A screen's back handler: runs its action first; unless the action took care of it (true), the
 * screen's navigation goes back.
 */
public class BackActionHandler extends OnBackPressedCallback {
    /** The action run on back; true when it handled the back press itself. */
    public interface BackAction {
        boolean run();
    }

    public final BaseScreen screen;
    public final BackAction action;

    public BackActionHandler(BaseScreen screen, BackAction action) {
        super(true);
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void handleOnBackPressed() {
        if (!action.run()) {
            screen.requireScreenNavigation().goBack();
        }
    }
}
