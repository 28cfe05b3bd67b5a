package app.favorites;

/**
 * One entry of a store: the data under its key, with the time it was stored and its mark.
 */
public interface StoreResult<T> {

    String getKey();

    T getData();

    long getTimestamp();

    boolean isMarked();

    /** False once the data could not be read back. */
    boolean isValid();

    /** Whether the entry is a favourite (the mark a stored entry carries). */
    default boolean isFavorite() {
        return isMarked();
    }
}
