/*
 * A Runnable that, when run, writes the given settings straight into the manager's settings field
 * and calls nothing else on the manager.
 */
package guidance;

import app.config.NavigationSettings;

/**
 * Hands the settings of a navigation to its manager.
 */
public class SettingsCallback implements Runnable {

    public final BaseNavigationManager manager;
    public final NavigationSettings settings;

    public SettingsCallback(BaseNavigationManager manager, NavigationSettings settings) {
        this.manager = manager;
        this.settings = settings;
    }

    @Override
    public void run() {
        manager.settings = settings;
    }
}
