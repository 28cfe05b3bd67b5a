package app.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Optional services (e.g. a ticket shop connector) that app variants register by type; get gives
 * null for one that is not there.
 */
public final class Services {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private Services() {
    }

    public static synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
