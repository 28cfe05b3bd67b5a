package app.mapconfig;

/**
 * A map configuration could not be read or is not there.
 */
public class ConfigLoadException extends Exception {
    public ConfigLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
