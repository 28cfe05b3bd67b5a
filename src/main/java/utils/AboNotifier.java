package utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.abo.Favorites;

import de.talnolor.data.Subscription;

/**
 * Tells the screens that a push subscription changed (event 1: set up), by the UPDATE_UI local
 * broadcast that refreshes them.
 */
public final class AboNotifier {

    public static final String ACTION_UPDATE_UI = "de.talnolor.notification.NotificationAction.UPDATE_UI";

    private AboNotifier() {
    }

    public static void notifyAbo(int event, Subscription subscription) {
        Intent intent = new Intent(ACTION_UPDATE_UI);
        intent.putExtra("event", event);
        intent.putExtra("aboId", subscription.getId());
        LocalBroadcastManager.getInstance(Favorites.getInstance().context).sendBroadcast(intent);
    }
}
