package app.favorites;

import app.api.Connection;
import app.api.DateTime;
import app.connectionservice.JourneyRequest;

/**
 * A connection kept in the {@link ConnectionCache}: the request it was found with, its time and
 * the bits of the lists holding it (1 active, 2 saved).
 */
public class ConnectionEntry extends StoredItem<Connection> implements ConnectionItem {

    /** Minutes after the arrival at which a saved connection counts as past (favorite). */
    public static int expiryDelayMinutes = 0;

    public JourneyRequest request;
    public DateTime arrival;
    public boolean favorite;
    public int flags;

    public ConnectionEntry(String key, Connection data) {
        super(key, data);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    @Override
    public JourneyRequest getConnection() {
        return request;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public DateTime getTimeInfo() {
        return arrival;
    }
}
