package text;

/**
 * Appends a value to a text, as string concatenation does ("via." and 2 give "via.2").
 */
public final class MessageFormat {

    private MessageFormat() {
    }

    public static String format(String text, Object value) {
        return text + value;
    }
}
