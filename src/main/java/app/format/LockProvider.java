package app.format;

/**
 * The lock that screens wait for while shared data (e.g. a journey being reloaded) is changed.
 */
public final class LockProvider {
    private static final Object LOCK = new Object();

    private LockProvider() {
    }

    public static Object getLock() {
        return LOCK;
    }
}
