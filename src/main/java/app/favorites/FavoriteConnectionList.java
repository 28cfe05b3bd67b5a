/*
 * A list of flag-1 connections. putStored with a connection not yet listed first clears flag 1
 * from every listed entry, and removing any listed connection also clears flag 1 from all entries.
 * putAll and refresh do nothing.
 */
package app.favorites;

import app.api.Connection;

import java.util.List;

public class FavoriteConnectionList extends ConnectionListBase {

    public FavoriteConnectionList() {
        // flag 1 marks the active connection
        super(1);
    }

    @Override
    public void remove(Connection connection) {
        if (findItem(connection) != null) {
            // Clears the flag from every entry, not only the one given.
            refreshAll();
        }
    }

    @Override
    public void putStored(ConnectionCache.StoredConnection stored) {
        // Clearing happens only when other entries exist and the new connection is not among them,
        // so storing the same connection again keeps it.
        if (getAll().size() > 0 && findItem(stored.connection) == null) {
            this.refreshAll();
        }
        super.putStored(stored);
    }

    public StoreResult<Connection> firstItem() {
        List<StoreResult<Connection>> items = getAll();
        // The first entry in mode 0 order, or null when the list is empty.
        return items.size() > 0 ? items.get(0) : null;
    }

    @Override
    public void putAll(List<Connection> items) {
        // intentionally empty
    }

    @Override
    public void refresh() {
        // intentionally empty
    }
}
