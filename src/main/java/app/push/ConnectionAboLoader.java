/*
 * Loads one subscription, aboId, from the server, passing the withPauseLimit and withDetails
 * flags. If Favorites knows the abo, it then writes the abo's pause limit to the local database.
 * The caller sets the three fields before the Runnable runs. run checks for cancellation, calls
 * onStart and then reports onSuccess or a single onError. When withPauseLimit is set, the pause
 * limit is fetched again and a missing value fails with status -6. When it is not set, the stored
 * value is derived from a null pause limit.
 */
package app.push;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Subscription;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionConverters;
import app.api.DateTime;

import app.config.NetworkStatusException;
import app.config.RequestException;

import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;

import app.push.abo.Favorites;
import app.push.abo.PushAboDao;

import androidx.sqlite.db.SupportSQLiteStatement;

public class ConnectionAboLoader implements Runnable {

    public final RequestConfig aboStore;
    public Context context;
    public RequestCallback callback;

    /**
     * The defaults are an empty id, no pause limit and no details, so the caller sets these before
     * running.
     */
    public String aboId = "";
    public boolean withPauseLimit = false;
    public boolean withDetails = false;

    public ConnectionAboLoader(Context context, RequestConfig aboStore) {
        this.context = context;
        this.aboStore = aboStore;
    }

    // stores the pause limit of a locally known abo, fetched from the server if requested
    public final void updatePauseLimit() throws Exception {
        final Favorites favorites = Favorites.getInstance();
        // An abo that Favorites does not know is skipped, with no extra fetch and no database
        // write.
        if (favorites.hasAbo(aboId)) {
            DateTime pauseLimit = null;
            if (withPauseLimit) {
                List<String> ids = new ArrayList<>();
                ids.add(aboId);
                // Only the first element of the fetched stations list is examined below.
                List<Subscription> subscriptions = SubscriptionLoader.fetchSubscriptions(context, PushRegistrationHandler.getInstance().getUserId(context), ids).stations;
                // An empty list, a null first entry or a missing pause limit becomes a
                // RequestException with status -6 and the snooze-failed text. run reports that
                // text through onError.
                if ((subscriptions.size() > 0) && (subscriptions.get(0) != null) && (subscriptions.get(0).getPauseLimit() != null)) {
                    pauseLimit = subscriptions.get(0).getPauseLimit();
                } else {
                    final String message = context.getString(R.string.haf_error_push_snooze_today_failed);
                    throw new RequestException(-6, message);
                }
            }
            final PushAboDao dao = (PushAboDao) favorites.dao;
            dao.database.assertNotMainThread();
            final SupportSQLiteStatement statement = dao.updatePauseLimitStatement.acquire();
            // When withPauseLimit is false, pauseLimit is still null here. If the conversion
            // returns null, the column is bound as NULL.
            final Long timestamp = ConnectionConverters.myCalendarToTimestamp(pauseLimit);
            if (timestamp == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, timestamp);
            }
            // The abo id is the key at parameter 2.
            statement.bindString(2, aboId);
            // This follows the same acquire, transaction and release pattern as the other DAO
            // updates, with release in finally.
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
                dao.updatePauseLimitStatement.release(statement);
            }
        }
    }

    @Override
    public void run() {
        if (aboStore.isCancelled()) {
            return;
        }
        callback.onStart();
        try {
            // updatePauseLimit runs only if this server load did not throw.
            SubscriptionLoader.loadSubscription(context, aboStore, PushRegistrationHandler.getInstance().getUserId(context), aboId, withPauseLimit, withDetails);
            updatePauseLimit();
        } catch (NetworkStatusException nse) {
            // The NetworkStatusException message is passed directly here, while AboDeleter formats
            // the same exception through ErrorMessages.
            callback.onError(nse.message);
            return;
        } catch (RequestException re) {
            callback.onError(re.message);
            return;
        } catch (Exception e) {
            String errorMsg = context.getString(de.talnolor.common.R.string.haf_error_push_unknown);
            callback.onError(errorMsg);
            return;
        }
        callback.onSuccess();

    }
}
