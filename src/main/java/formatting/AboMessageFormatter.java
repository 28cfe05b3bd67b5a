package formatting;

/**
 * Text for spoken descriptions: null becomes empty, surrounding blanks go.
 */
public final class AboMessageFormatter {

    private AboMessageFormatter() {
    }

    public static String format(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }
}
