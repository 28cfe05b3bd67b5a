/*
 * Keeps one store entry in public fields; only the key is final, so callers may replace data,
 * timestamp and mark after construction.
 */
package app.favorites;

/**
 * A plain store entry.
 */
public class StoredItem<T> implements StoreResult<T> {

    public final String key;
    public T data;
    public long timestamp;
    public boolean marked;

    public StoredItem(String key, T data) {
        this.key = key;
        this.data = data;
        // Starts at creation time in epoch milliseconds.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isMarked() {
        return marked;
    }

    @Override
    public boolean isValid() {
        // Valid means data is non-null.
        return data != null;
    }
}
