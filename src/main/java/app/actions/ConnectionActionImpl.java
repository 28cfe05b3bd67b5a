/*
 * Turns a request configuration into a connection screen: accept wraps the config in a
 * ConnectionLoader, builds a ConnectionScreen on it and passes that to the navigator with the
 * argument 7.
 */
package app.actions;

import app.connection.ConnectionLoader;
import app.request2.RequestConfig;
import app.screens.ConnectionScreen;

import de.talnolor.app.ScreenNavigator;

public final class ConnectionActionImpl implements ConnectionAction {
    public final ScreenNavigator handler;

    public ConnectionActionImpl(ScreenNavigator handler) {
        this.handler = handler;
    }

    @Override
    public void accept(RequestConfig config) {
        ConnectionLoader loader = new ConnectionLoader(config);
        ConnectionScreen screenNext = new ConnectionScreen(loader);
        handler.show(screenNext, 7);
    }
}
