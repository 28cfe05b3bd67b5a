package service;

import java.util.HashMap;
import java.util.Map;

/**
 * Services registered under a name.
 */
public final class ServiceLocator {

    private static final Map<String, ServiceHandle> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized void register(String name, ServiceHandle service) {
        services.put(name, service);
    }

    /** The service registered under name, or null. */
    public static synchronized ServiceHandle getService(String name) {
        return services.get(name);
    }
}
