package navmap;

import app.api.Connection;

import de.talnolor.map.screen.MapScreen;

/**
 * The map of a running navigation: a map screen of the navigated connection. Its arguments say
 * whether its start/stop button is hidden ("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON")
 * and whether its details action goes back ("...ARG_DETAILS_ACTION_AS_BACK").
 */
public class NavigationMapScreen extends MapScreen {

    /** The connection shown; null for the navigation's own connection. */
    public final Connection connection;

    public NavigationMapScreen(Connection connection) {
        this.connection = connection;
    }
}
