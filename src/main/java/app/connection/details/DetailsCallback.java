/*
 * Answers the NavigationUtils stop dialog. Confirming starts navigation on the details screen with
 * the stored navigation manager, and cancelling does nothing.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import guidance.BaseNavigationManager;
import navigation.NavigationUtils;

public class DetailsCallback implements NavigationUtils.StopDialogListener {
    public final ConnectionDetailsScreen screen;
    public final BaseNavigationManager item;

    public DetailsCallback(ConnectionDetailsScreen connectionDetailsScreen, BaseNavigationManager navigationRequest) {
        this.screen = connectionDetailsScreen;
        this.item = navigationRequest;
    }

    /**
     * Cancelling leaves the screen and the navigation state untouched.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.screen.startNavigation(this.item);
    }
}
