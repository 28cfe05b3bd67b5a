package app.util;

/**
 * Text clean-up of names read from timetable data.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** Trims the name and turns each run of blanks into one space; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }
}
