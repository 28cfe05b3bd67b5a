package jsonparse;

/**
 * JSON that could not be read into the requested type.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(Throwable cause) {
        super(cause);
    }
}
