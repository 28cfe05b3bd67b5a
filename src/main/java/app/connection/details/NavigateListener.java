/*
 * Applies a navigation manager update to a connection details screen, with mode choosing what to
 * do. Mode 0 does the first setup: it wires the navigate click listener and quickaction state,
 * then registers a state listener with the manager. Any other mode only recomputes whether
 * navigation is possible. Both paths end by storing that result in screen.navigateEnabled.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;
import guidance.BaseNavigationManager;
import navigation.NavigationUpdateListener;
import navigation.NavigationUtils;

public final class NavigateListener implements NavigationUpdateListener {
    public final int mode;
    public final ConnectionDetailsScreen screen;

    public NavigateListener(ConnectionDetailsScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;

    }

    @Override
    public final void onUpdate(BaseNavigationManager connection) {
        switch (mode) {
            // The pending flag is true only when the screen has a connection and NavigationUtils
            // does not exclude it; bindState then pushes the flag to the quickaction view.
            case 0: {
                screen.quickactions.setNavigateListener(screen.new NavigateClickListener(connection));
                ConnectionDetailsScreen.QuickactionState config = screen.quickactionState;
                app.api.Connection current = screen.connection;
                config.pendingFlag = current != null && !NavigationUtils.isExcluded(current);
                screen.quickactions.bindState(screen.quickactionState);
                // The observer is kept in screen.stopListener and gets the manager before it is
                // added to it, so later manager changes reach the screen.
                ConnectionDetailsScreen.NavigateStateListener observer = screen.new NavigateStateListener();
                screen.stopListener = observer;
                observer.navigateAction = connection;
                connection.addListener(observer);
                boolean canNavigate = screen.canNavigate(observer.navigateAction);
                screen.quickactions.setNavigateButtonState(canNavigate);
                screen.navigateEnabled = canNavigate;
                screen.navigateEnabled = screen.canNavigate(connection);
                break;
            }
            default: {
                // Unlike mode 0, this path runs when quickactions may be null, so the button is
                // updated only if the view exists.
                boolean canNavigate = screen.canNavigate(connection);
                QuickactionView quickactionView = screen.quickactions;
                if (quickactionView != null) {
                    quickactionView.setNavigateButtonState(canNavigate);
                }
                screen.navigateEnabled = canNavigate;
            }
        }
    }
}
