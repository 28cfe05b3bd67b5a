/*
 * Caches Connection entries on top of CombinedConnectionStore and archives stale ones.
 * purgeExpired scans the stored entries and archives each non-favorite whose arrival plus
 * ConnectionEntry.expiryDelayMinutes has passed: it sets favorite and stores the entry again.
 * purgeExpired then returns the earliest pending expiry, and getAll runs it first. The observer is
 * an ExpiryTimer, which reruns purgeExpired at each pending expiry through a Handler while it is
 * observed, and reschedules whenever a new list is set. toStoredEntry rebuilds entries as
 * ConnectionEntry copies, so clearFlag and callers can change flags and write them back.
 */
package app.favorites;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.format.TimeProvider;

import de.talnolor.app.MainConfig;

import java.util.List;
import java.util.Objects;

public class ConnectionCache extends CachingStore<Connection> {

    /**
     * Time spans (in minutes) longer ago than this value will result in an expired connection. You can set this value via this key in your MainConfig.
     */
    public final int deleteAfter;
    public ConnectionCache() {
        super(new CombinedConnectionStore());
        // Defaults to 43200 minutes when the key is not configured; that is 30 days (43200 / 60 /
        // 24).
        deleteAfter = MainConfig.current.properties.getInt("STORED_CONNECTIONS_DELETE_AFTER", 43200);
    }

    @Override
    public synchronized List<StoreResult<Connection>> getAll() {
        // Purging first keeps callers from seeing entries that should already be archived.
        purgeExpired();
        return super.getAll();
    }

    @Override
    public StoredItem toStoredConnection(Object data, StoreResult result) {
        // The raw data is cast, so a value that is not a Connection throws ClassCastException.
        return toStoredEntry((Connection) data, result);
    }

    @Override
    public String keyOf(Object data) {
        // The key is the message text, or the empty string when that is null, so all connections
        // without text share one key; toStoredEntry builds keys the same way.
        return ((Connection) data).getMessageText() != null ? ((Connection) data).getMessageText() : "";
    }

    @Override
    public MutableLiveData<List<StoreResult<Connection>>> createObserver() {
        return new ExpiryTimer();
    }

    @Override
    public boolean isExpired(StoreResult item) {
        // Only favorite ConnectionItems can count as expired here. With deleteAfter at 43200, an
        // entry whose arrival was 43200 or more minutes ago counts as expired.
        if (item instanceof ConnectionItem && ((ConnectionItem) item).isFavorite()) {
            DateTime now = new DateTime();
            Connection connection = (Connection) item.getData();
            if (now.getMinutes() - ConnectionUtils.arrivalDateTime(connection).getMinutes() >= deleteAfter) {
                return true;
            }
        }

        return false;
    }

    // Internals below.

    public class ExpiryTimer extends MutableLiveData<List<StoreResult<Connection>>> {
        public Handler handler;
        public Runnable refreshTask = new Runnable() {
            public void run() {
                // purgeExpired returns -1 when nothing is pending, which ends the chain of posted
                // checks.
                long nextTime = purgeExpired();
                if (nextTime > 0) {
                    Objects.requireNonNull(TimeProvider.getInstance());
                    // The delay is the gap to the earliest pending expiry; an expiry 90000 ms
                    // ahead posts the next check 90 s later. requireNonNull only checks that a
                    // TimeProvider instance exists.
                    long delay = nextTime - System.currentTimeMillis();
                    handler.postDelayed(this, delay); // schedule the next expiration check
                }
            }
        };

        @Override
        public void onActive() {
            // Check right now; the check schedules itself for the next expiration
            handler = new Handler();
            refreshTask.run();
        }

        @Override
        public void onInactive() {
            // Stop the scheduled checks
            handler.removeCallbacks(refreshTask);
            // After this, refreshTask runs again only through onActive or setValue, and setValue
            // touches the handler only while observers are active.
            handler = null;
        }

        @Override
        public void setValue(List<StoreResult<Connection>> data) {
            super.setValue(data);
            // Active observers imply that onActive has run, so the handler is set here.
            if (hasActiveObservers()) {
                // we reschedule with the next archive date
                handler.removeCallbacks(refreshTask);
                // Removing the pending post before running keeps only one scheduled copy of the
                // task.
                refreshTask.run();
            }
        }
    }

    // mark expired connections as archived and return the next timestamp aka expiration date
    public final long purgeExpired() {
        // -1 means that no entry is waiting to expire.
        long nextExpirationMillis = -1;

        Objects.requireNonNull(TimeProvider.getInstance());
        long nowMillis = System.currentTimeMillis();
        // do not use getAll() since it will result into a endless recursion
        for (StoreResult<Connection> cached : super.getAll()) {
            // Every cached item must be a ConnectionEntry; any other StoreResult type throws
            // ClassCastException here.
            ConnectionEntry entry = (ConnectionEntry) cached;
            if (!entry.favorite) {
                // The 60L forces long arithmetic, so the product cannot overflow int. Example:
                // expiryDelayMinutes 60 gives an expiry 3600000 ms after the arrival.
                long expirationMillis = ConnectionUtils.arrivalDateTime(entry.data).getLocalMillis() + ConnectionEntry.expiryDelayMinutes * 60L * 1000;
                if (expirationMillis <= nowMillis) {
                    ConnectionEntry newEntry = toStoredEntry(entry.data, entry);
                    newEntry.favorite = true;
                    // The stored copy has favorite set, so later scans skip it.
                    store(newEntry);
                } else if (nextExpirationMillis == -1 || expirationMillis <= nextExpirationMillis) {
                    nextExpirationMillis = expirationMillis;
                }
            }
        }

        return nextExpirationMillis;
    }

    /**
     * Holder for a connection with its request and arrival time, as taken by
     * ConnectionListBase.putStored.
     */
    public static class StoredConnection {
        public final JourneyRequest info;
        public final Connection connection;
        public final DateTime arrival;

        public StoredConnection(JourneyRequest info, Connection connection, DateTime arrival) {
            this.info = info;
            this.connection = connection;
            this.arrival = arrival;
        }
    }

    public ConnectionEntry toStoredEntry(Connection connection, StoreResult<Connection> entry) {
        // The key is built the same way as in keyOf, so the copy replaces the original entry.
        ConnectionEntry result = new ConnectionEntry(
            connection.getMessageText() != null ? connection.getMessageText() : "", connection);
        // For other result types, flags, request, arrival and the other fields stay at the
        // ConnectionEntry defaults.
        if (entry instanceof ConnectionItem) {
            ConnectionItem favorite = ((ConnectionItem) entry);
            result.request = favorite.getConnection();
            result.arrival = favorite.getTimeInfo();
            result.favorite = favorite.isFavorite();
            result.setFlags(favorite.getFlags());
            result.timestamp = entry.getTimestamp();
            result.marked = entry.isMarked();
        }
        return result;
    }

    public synchronized void clearFlag(Connection connection, int flag) {
        StoreResult<Connection> entry = findItem(connection);
        // A missing result, or one that is not a ConnectionEntry, is ignored.
        if (!(entry instanceof ConnectionEntry)) {
            return;
        }
        ConnectionEntry newEntry = toStoredEntry(entry.getData(), entry);
        // Example: flags 3 with flag 1 cleared leave 2, and the entry is stored again; flags 1
        // with flag 1 cleared leave 0, and the connection is removed from the cache.
        newEntry.flags &= ~flag;
        if (newEntry.flags == 0) {
            remove(connection);
        } else {
            store(newEntry);
        }
    }
}
