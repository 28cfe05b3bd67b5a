package app.rating;

/**
 * The rating mode that ItemComparator.BY_SCORE reads.
 */
public final class RatingSettings {
    public static int mode;

    private RatingSettings() {
    }
}
