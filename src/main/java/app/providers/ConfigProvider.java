package app.providers;

import app.minefen.ServiceRegistry;
import app.tripsearch.JourneyService;

import de.talnolor.app.Navigation;

/**
 * The service registry of the app: resolves the journey service of a navigation.
 */
public class ConfigProvider implements ServiceRegistry {

    public Object resolve(Navigation navigation) {
        return new JourneyService(navigation);
    }
}
