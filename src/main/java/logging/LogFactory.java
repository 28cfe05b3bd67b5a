package logging;

/**
 * Hands out named logs.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static NavigationLog getLog(String name) {
        return new NavigationLog(name);
    }
}
