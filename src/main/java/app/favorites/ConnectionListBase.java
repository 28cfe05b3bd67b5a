/*
 * A ConnectionList over the shared ConnectionCache that shows only entries carrying the given flag
 * bit, in mode 0 order. remove and refreshAll clear only that bit through clearFlag, so an entry
 * that still has other bits stays in the cache. putStored sets the bit while holding the cache's
 * lock.
 */
package app.favorites;

import app.api.Connection;

public class ConnectionListBase extends ConnectionList<Connection> {
    public final int flag;

    public ConnectionListBase(int flag) {
        super(SharedStore.connections(),
                new Filter<Connection>() {
                    @Override
                    public boolean accept(StoreResult<Connection> item) {
                        // Entries that are not ConnectionItem are hidden.
                        return item instanceof ConnectionItem && ((ConnectionItem) item).hasFlag(flag);
                    }
                }, new ConnectionComparator(0));
        this.flag = flag;
    }

    @Override
    public void remove(Connection connection) {
        SharedStore.connections().clearFlag(connection, flag);
    }

    public void refreshAll() {
        // Clears this list's bit on every listed entry; entries left with no bits are removed from
        // the cache.
        for (StoreResult<Connection> result: getAll()) {
            SharedStore.connections().clearFlag(result.getData(), flag);
        }
    }

    public void putStored(ConnectionCache.StoredConnection stored) {
        ConnectionCache cache = SharedStore.connections();
        int flag = this.flag;
        // Locking the cache keeps the find, modify and store steps together against the cache's
        // synchronized methods, such as clearFlag and getAll.
        synchronized (cache) {
            ConnectionEntry result = (ConnectionEntry) cache.findItem(stored.connection);
            // If the existing entry arrives later than the new one, its data, request and arrival
            // are kept and only the flag is added; otherwise the new connection, arrival and
            // request replace them. Example: an existing 12:00 arrival and a new 11:30 arrival
            // keep the existing entry.
            if (result != null && result.arrival != null && stored.arrival != null && stored.arrival.getMillis() < result.arrival.getMillis()) {
                result = cache.toStoredEntry(result.data, result);
            } else {
                result = cache.toStoredEntry(stored.connection, result);
                result.arrival = stored.arrival;
                result.request = stored.info;
            }

            // The bitwise OR keeps the bits set by other lists.
            result.flags |= flag;
            cache.store(result);
        }
    }
}
