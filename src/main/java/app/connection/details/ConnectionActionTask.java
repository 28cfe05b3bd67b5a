/*
 * Runs one of two alert actions for a subscription picked on the connection details screen, chosen
 * by an integer code fixed at construction. Code 0 hands the subscription's id to the screen's
 * subscribeConnectionAlert; any other code pushes a screen listing that subscription's push
 * messages.
 */
package app.connection.details;

import app.base.BaseScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Subscription;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import screens.PushMessagesScreen;

public final class ConnectionActionTask implements Runnable {

    public final int action;
    public final ConnectionDetailsScreen screen;
    public final Subscription connection;

    public ConnectionActionTask(ConnectionDetailsScreen screen, Subscription subscription, int action) {
        this.action = action;
        this.screen = screen;
        this.connection = subscription;
    }

    @Override
    public final void run() {
        // The details screen's push dialog creates code 0 for an existing subscription's
        // individual alert settings and code 1 for its message list; any nonzero code acts like 1.
        switch (this.action) {
            case 0:
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                Subscription subscription = this.connection;
                connectionDetailsScreen.subscribeConnectionAlert(subscription.getId());
                return;
            default:
                BaseScreen baseScreen = this.screen;
                Subscription selected = this.connection;
                // With a null subscription this branch does nothing and no screen is pushed.
                if (selected != null) {
                    de.talnolor.app.Navigator navigator = baseScreen.getNavigator();
                    PushMessagesScreen messagesScreen = PushMessagesScreen.newInstance(selected);
                    ((ScreenNavigation) navigator).push(messagesScreen, 7);
                }
                return;
        }
    }
}
