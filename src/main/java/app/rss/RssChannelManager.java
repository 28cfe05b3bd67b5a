package app.rss;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.Executors;

import app.push.abo.Favorites;
import app.push.abo.PushAboDao;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

/**
 * The RSS channels kept in the push database (table "channel") and their push ids; its writes run
 * in scope, one after the other.
 */
public final class RssChannelManager {

    private static RssChannelManager instance;

    public final RssChannelDao dao;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(Executors.newSingleThreadExecutor()));

    public RssChannelManager(RssChannelDao dao) {
        this.dao = dao;
    }

    /** Uses the database of the push subscriptions (Favorites). */
    public static synchronized RssChannelManager getInstance() {
        Favorites favorites = Favorites.getInstance();
        if (instance == null || instance.dao.db != ((PushAboDao) favorites.dao).database) {
            instance = new RssChannelManager(new RssChannelDao(((PushAboDao) favorites.dao).database));
        }
        return instance;
    }

    /** Some channel is subscribed for push messages (has a push id). */
    public boolean hasPushSubscriptions() {
        return dao.countPushIds(null) > 0;
    }

    public boolean containsPushId(String pushId) {
        return dao.countPushIds(pushId) > 0;
    }

    public void setPushId(String channelId, String pushId) {
        dao.setPushId(channelId, pushId);
    }

    /** The channels changed: the screens showing them reload them. */
    public void refresh(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
