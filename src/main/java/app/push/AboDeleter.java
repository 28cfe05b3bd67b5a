/*
 * Sends subscriptions to the server with upsertSubscription and then saves each one in the local
 * PushAboDao, on a new thread. deleteInBackground stores a single abo and the callback in fields
 * and then starts a thread that runs run, so those fields must be set before run executes. run
 * checks for cancellation, calls onStart, handles the abos in order, stops at the first failure
 * and turns each exception type into an error text. When a connection abo fails with status -8,
 * its navigation flag is cleared in the local database and the exception is rethrown.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.Subscription;

import app.config.NetworkStatusException;
import app.config.RequestException;

import app.format.ErrorMessages;

import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;

import app.push.abo.Favorites;
import app.push.abo.PushAboDao;

import androidx.sqlite.db.SupportSQLiteStatement;

public class AboDeleter implements Runnable {

    /**
     * This object is used for the cancellation check in run and is also passed to
     * upsertSubscription.
     */
    public final RequestConfig aboStore;
    public Context context;
    /**
     * run works through this array. deleteInBackground replaces it with a one-element array.
     */
    public Subscription abos[];
    public RequestCallback callback;

    public AboDeleter(Context context, RequestConfig aboStore) {
        this.context = context;
        this.aboStore = aboStore;
    }

    public final void deleteAbo(Subscription abo) throws RequestException, NetworkStatusException {

        // connection abos that already have an id are no longer marked as navigation abos
        if (!TextUtils.isEmpty(abo.getId()) && abo instanceof ConnectionPushAbo) {
            ((ConnectionPushAbo) abo).setNavigationAbo(false);
        }
        try {
            // The server call comes first, so the local saveAbo runs only if the server accepted
            // the abo.
            SubscriptionLoader.upsertSubscription(context, aboStore, abo);
            ((PushAboDao) Favorites.getInstance().dao).saveAbo(abo);
        } catch (RequestException requestException) {
            // Only status -8 on a connection abo triggers the local cleanup. Every
            // RequestException is rethrown either way.
            if (requestException.statusCode == -8 && abo instanceof ConnectionPushAbo) {
                // clear the navigation abo in the local database
                final String id = ((ConnectionPushAbo) abo).getId();
                final PushAboDao dao = (PushAboDao) Favorites.getInstance().dao;
                // This asserts that the caller is not on the main thread. run satisfies that
                // because deleteInBackground starts it on its own thread.
                dao.database.assertNotMainThread();
                final SupportSQLiteStatement statement = dao.clearNavigationAboStatement.acquire();
                // A null id is bound as NULL.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                // The update runs in a transaction. Releasing the statement in finally returns it
                // even if executeUpdateDelete throws.
                dao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                    dao.clearNavigationAboStatement.release(statement);
                }
            }
            // The exception is rethrown so run reports its message through onError.
            throw requestException;
        }
    }

    public void deleteInBackground(Subscription abo, RequestCallback callback) {
        abos = new Subscription[]{abo};

        this.callback = callback;
        // Each call starts a new thread, and nothing waits for it to finish.
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (aboStore.isCancelled()) {
            return;
        }
        callback.onStart();
        try {
            // The loop stops at the first exception, so abos handled before it stay stored.
            for (int i = 0; i < abos.length; ++i) {
                deleteAbo(abos[i]);
            }
        } catch (RequestException re) {
            callback.onError(re.message);
            return;
        } catch (NetworkStatusException nse) {
            callback.onError(ErrorMessages.getErrorText(context, nse));
            return;
        } catch (Exception e) {
            // Any other exception is reported with the generic push error text, and onSuccess is
            // not called.
            String errorMsg = context.getString(R.string.haf_error_push_unknown);
            callback.onError(errorMsg);
            return;
        }
        callback.onSuccess();
    }
}
