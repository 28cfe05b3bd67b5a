package app.favorites;

import app.api.Connection;

/**
 * The saved connections ("my trips"): the entries of the connection cache carrying bit 2.
 */
public class ConnectionStore extends ConnectionListBase {

    public ConnectionStore() {
        super(2);
    }

    @Override
    public StoredItem<Connection> findItem(Connection connection) {
        return (StoredItem<Connection>) super.findItem(connection);
    }
}
