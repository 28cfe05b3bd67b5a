package text;

/**
 * Concatenates three parts; null parts are written as "null", as string concatenation does.
 */
public final class ThreePartJoiner {

    private ThreePartJoiner() {
    }

    public static String join(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    public static String concat(Object first, Object second, Object third) {
        return join(first, second, third);
    }
}
