package app.util;

/**
 * Null checks of generated code: a null value throws NullPointerException naming it.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** For values returned by calls, e.g. "MainConfig.getInstance()". */
    public static void throwNpeIfNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwNpeIfNullParam(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
