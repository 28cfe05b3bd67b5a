/*
 * Wraps the push abo dao with lookups by id or by connection, and holds a scope whose coroutines
 * run on one dedicated thread, so background writes happen one at a time in launch order. One
 * instance is shared and rebuilt when the app's context object changes. The lookups here run on
 * the calling thread.
 */
package app.push.abo;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Executors;

import app.api.Connection;
import app.config.AppConfig;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.Subscription;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

/**
 * The push subscriptions stored on the device: the dao of the push abo database and the scope its
 * background writes run in (one after the other).
 */
public final class Favorites {

    private static Favorites instance;

    public final Context context;
    public final PushAboStore dao;
    /**
     * The dispatcher comes from a single-thread executor, so each Favorites instance has its own
     * thread, and the tasks launched in it never overlap.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(Executors.newSingleThreadExecutor()));

    public Favorites(Context context) {
        this.context = context;
        // Each instance opens its own database object through PushAboDatabase.create.
        this.dao = PushAboDatabase.create(context).pushAboDao();
    }

    /** Opens the database with the app's context on first use. */
    public static synchronized Favorites getInstance() {
        Context appContext = AppConfig.current.context;
        // The contexts are compared by reference: a different context object replaces the
        // instance, and with it the dao and the scope.
        if (instance == null || instance.context != appContext) {
            instance = new Favorites(appContext);
        }
        return instance;
    }

    public Subscription getAbo(String id) {
        PushAbo abo = dao.getAbo(id);
        // A missing id gives null instead of a subscription.
        return abo != null ? abo.getSubscription() : null;
    }

    public boolean containsAbo(String id) {
        return dao.getAbo(id) != null;
    }

    public boolean contains(String id) {
        return containsAbo(id);
    }

    public boolean hasAbo(String id) {
        return containsAbo(id);
    }

    public boolean hasAbos() {
        // Loads all four abo lists with their events just to test whether any exist.
        return !PushAboStore.DefaultImpls.getAboIds(dao).isEmpty();
    }

    /** The connection subscription of this connection (same checksum), or null. */
    public Subscription getSubscriptionFor(Connection connection) {
        // The text from getMessageText is matched against each stored checksum; a null text never
        // matches.
        String checksum = connection.getMessageText();
        for (ConnectionAboItem item : dao.getConnectionAbos()) {
            // The cast holds because ConnectionAboItem only takes a ConnectionPushAbo.
            ConnectionPushAbo abo = (ConnectionPushAbo) item.getSubscription();
            if (abo != null && checksum != null && checksum.equals(abo.getChecksum())) {
                // The first match in the list order wins.
                return abo;
            }
        }
        return null;
    }

    public boolean contains(Connection connection) {
        return getSubscriptionFor(connection) != null;
    }

    public boolean isSubscribed(Connection connection) {
        return contains(connection);
    }

    public boolean hasSubscription(Connection connection) {
        return contains(connection);
    }

    public void deleteAbo(String id) {
        dao.deleteAbo(id);
    }

    public void removeAbo(String id) {
        deleteAbo(id);
    }

    /** The events of the abo count as read (their timestamp becomes their received time). */
    public void resetNewEvents(String aboId) {
        PushAboDao pushAboDao = (PushAboDao) dao;
        // The compiled statement belongs to the dao. acquire lends it out, and the release in the
        // finally returns it even when the update throws.
        SupportSQLiteStatement statement = pushAboDao.updatePushEventTimestampStatement.acquire();
        statement.bindString(1, aboId);
        // endTransaction rolls back unless setTransactionSuccessful was reached, so a failed
        // update leaves the events unchanged.
        pushAboDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            pushAboDao.database.setTransactionSuccessful();
        } finally {
            pushAboDao.database.endTransaction();
            pushAboDao.updatePushEventTimestampStatement.release(statement);
        }
    }
}
