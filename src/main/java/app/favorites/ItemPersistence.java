package app.favorites;

/**
 * Where a {@link CachingStore} keeps its entries.
 */
public interface ItemPersistence<T> {

    void save(StoreResult<T> item);

    Iterable<String> keys();

    /** The entry of the key, or null. */
    StoreResult<T> load(String key);

    void delete(String key);
}
