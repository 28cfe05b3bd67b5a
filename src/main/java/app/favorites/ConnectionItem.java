package app.favorites;

import app.api.Connection;
import app.api.DateTime;
import app.connectionservice.JourneyRequest;

/**
 * A stored connection entry with its flags and state.
 */
public interface ConnectionItem extends StoreResult<Connection> {
    /**
     * Bit set. CombinedConnectionStore maps bit 1 to the active store and bit 2 to the favorite
     * store.
     */
    int getFlags();

    boolean hasFlag(int flag);

    JourneyRequest getConnection();

    boolean isFavorite();

    DateTime getTimeInfo();
}
