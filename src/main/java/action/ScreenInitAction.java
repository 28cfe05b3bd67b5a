/*
 * Sets the planner navigation title on the screen it holds whenever it is run.
 */
package action;

import app.connection.details.CombinedRequestResultScreen;

/** Titles a combined planner once it is attached. */
public final class ScreenInitAction implements Runnable {
    public final CombinedRequestResultScreen screen;

    public ScreenInitAction(CombinedRequestResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Before attach, BaseScreen keeps this resource id and applies it in onAttach.
        screen.setTitle(de.talnolor.common.R.string.haf_nav_title_planner);
    }
}
