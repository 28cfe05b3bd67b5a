package filters;

/**
 * The tariff filter configuration cannot be read.
 */
public class TariffFilterException extends RuntimeException {
    public TariffFilterException(String message, Throwable cause) {
        super(message, cause);
    }
}
