package app.minefen;

import app.providers.ConfigProvider;

/**
 * Gives the app's service registry, made on first use.
 */
public final class ServiceLocator {

    private static ServiceRegistry instance;

    private ServiceLocator() {
    }

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }
}
