package app.ui;

import app.config.AppConfig;
import app.connection.details.DetailsCallback;
import app.screens.NavigateOptionsDialog;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.DefaultNavigateOptionsCallback;

import guidance.BaseNavigationManager;

/**
 * Before a navigation of the details screen's connection starts, asks (on the UI thread) whether
 * push messages (when the connection can be subscribed) and reminders should come with it; OK
 * starts the navigation.
 */
public final class ConnectionUiUpdater implements Runnable {

    public final ConnectionDetailsScreen screen;
    public final boolean subscribable;
    public final BaseNavigationManager navigation;

    public ConnectionUiUpdater(ConnectionDetailsScreen screen, boolean subscribable, BaseNavigationManager navigation) {
        this.screen = screen;
        this.subscribable = subscribable;
        this.navigation = navigation;
    }

    @Override
    public void run() {
        if (screen.getActivity() == null) {
            return;
        }
        new NavigateOptionsDialog(screen.requireActivity(), screen.requireContext(), de.talnolor.common.R.string.haf_navigate_options_message,
                subscribable, AppConfig.current.isReminderEnabled(),
                new DefaultNavigateOptionsCallback(new DetailsCallback(screen, navigation))).dialog.show();
    }
}
