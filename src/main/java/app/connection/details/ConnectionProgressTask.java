/*
 * Shows or hides the overview screen's progress view, visible only while loading with an active
 * group and when CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS is set (default true).
 */
package app.connection.details;

import app.config.AppConfig;
import app.format.ViewUtils;
import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;

public class ConnectionProgressTask implements Runnable {

    public final ConnectionOverviewScreen screen;

    public ConnectionProgressTask(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Without a content view the update is only marked as pending with progressUpdatePending.
        if (screen.contentView == null) {
            screen.progressUpdatePending = true;
            return;
        }

        boolean progressVisibility = !(!screen.loading || screen.activeGroup == null || !AppConfig.current.getBoolean("CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS", true));
        ViewUtils.setVisible(screen.progressView, progressVisibility);
    }
}
