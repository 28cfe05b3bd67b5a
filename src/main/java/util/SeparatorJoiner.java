package util;

/**
 * Starts a StringBuilder with two parts, for callers that append more; a null part is written as
 * "null", as string concatenation does.
 */
public final class SeparatorJoiner {
    private SeparatorJoiner() {
    }

    public static StringBuilder join(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }
}
