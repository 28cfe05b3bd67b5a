package strings;

/**
 * Joins two parts into one string; a null part is written as "null", as string concatenation
 * does.
 */
public final class StringJoiner {
    private StringJoiner() {
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    public static String join(Object first, Object second) {
        return concat(first, second);
    }
}
