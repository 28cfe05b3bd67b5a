package app.storage;

/**
 * Named text values.
 */
public interface KeyValueStore {

    /** The value of key, or null. */
    String get(String key);

    void put(String key, String value);

    boolean contains(String key);

    Iterable<String> keys();

    void remove(String key);
}
