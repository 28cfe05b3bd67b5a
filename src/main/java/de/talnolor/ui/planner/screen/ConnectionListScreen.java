package de.talnolor.ui.planner.screen;

import app.journey.ui.ListAdapter;

import de.talnolor.ui.view.ConnectionView;

/**
 * The list part of the connection overview: the list adapter and the push subscription of a
 * listed connection.
 */
public abstract class ConnectionListScreen extends ConnectionOverviewScreen {
    /** Hears the subscription checks of this screen's connections (see UiTask). */
    public class SubscribeListener {
        public final ConnectionListScreen owner = ConnectionListScreen.this;
    }

    public ListAdapter listAdapter;

    /** Shows the list again after a connection's subscription changed. */
    public static void onSubscriptionUpdated(ConnectionListScreen screen) {
        if (screen.listAdapter != null) {
            screen.listAdapter.notifyDataSetChanged();
        }
    }

    /** Subscribes the connection of the view to push messages. */
    public abstract void subscribeConnection(ConnectionView view);
}
