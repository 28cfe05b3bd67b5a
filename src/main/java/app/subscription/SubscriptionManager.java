package app.subscription;

import app.api.Connection;
import app.base.BaseScreen;

/**
 * Opens the mobility map of the kids navigation (its map action, KIDSAPP_MAP_ENABLED); given by
 * whoever opens the kids navigation.
 */
public interface SubscriptionManager {

    void showMap(BaseScreen from, Connection connection);
}
