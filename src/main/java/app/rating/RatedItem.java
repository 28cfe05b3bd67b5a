package app.rating;

/**
 * An item with a rating (ItemComparator.BY_SCORE orders by it).
 */
public interface RatedItem {
    float getRating();
}
