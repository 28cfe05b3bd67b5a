package app.api;

/**
 * A connection together with a timestamp.
 */
public class TimedConnection {

    /**
     * The connection may be replaced later, but the timestamp is fixed at construction.
     */
    public Connection connection;
    public final long timestamp;

    public TimedConnection(Connection connection, long timestamp) {

        this.connection = connection;
        this.timestamp = timestamp;
    }
}
