package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;
import guidance.Connection;
import navigation.NavigationUpdateListener;
import navigation.NavigationUtils;

/**
 * Mode 0 wires navigation into the quick-action view. Any other mode only refreshes the navigate
 * button state and the navigationPossible flag.
 */
public final class NavigateListener implements NavigationUpdateListener {
    public final int mode;
    public final ConnectionDetailsScreen screen;

    public NavigateListener(ConnectionDetailsScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;

    }

    @Override
    public final void onUpdate(Connection connection) {
        switch (mode) {
            case 0: {
                screen.quickactionView.setNavigateListener(screen.new NavigateClickListener(connection));
                ConnectionDetailsScreen.QuickactionConfig config = screen.quickactionConfig;
                app.api.Connection current = screen.connection;
                // Navigation is unavailable when the screen has no connection or NavigationUtils
                // excludes it.
                config.navigationAvailable = current != null && !NavigationUtils.isExcluded(current);
                screen.quickactionView.setConfig(screen.quickactionConfig);
                ConnectionDetailsScreen.NavigationStateObserver observer = screen.new NavigationStateObserver(null);
                // The observer is stored on the screen and given the connection before it
                // registers, so it is reachable before any notification arrives.
                screen.navigationStateObserver = observer;
                observer.navigationConnection = connection;
                connection.addObserver(observer);
                boolean canNavigate = screen.canNavigate(observer.navigationConnection);
                screen.quickactionView.setNavigateButtonState(canNavigate);
                screen.navigationPossible = canNavigate;
                screen.navigationPossible = screen.canNavigate(connection);
                break;
            }
            default: {
                boolean canNavigate = screen.canNavigate(connection);
                QuickactionView quickactionView = screen.quickactionView;
                // Here the quick-action view may be null; navigationPossible is updated either
                // way.
                if (quickactionView != null) {
                    quickactionView.setNavigateButtonState(canNavigate);
                }
                screen.navigationPossible = canNavigate;
            }
        }
    }
}
