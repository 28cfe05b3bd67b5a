/*
 * Runs one action for aboId, chosen by mode. Mode 0 syncs the abo through
 * PushSyncManager.syncForId. Any other mode deletes the abo on the server and then removes it from
 * Favorites. Both actions do nothing when service.settings reports cancellation. Otherwise both
 * report through the callback: onStart first, then onSuccess or onError with the exception's
 * message. Both send the local UPDATE_UI broadcast, but sync sends it after success or failure,
 * while delete sends it only on success.
 */
package app.push;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.notification.registration.PushRegistrationHandler;

import app.loader.SubscriptionLoader;

import app.push.abo.Favorites;

public final class AboActionTask implements Runnable {
    public final PushSyncManager service;
    public final RequestCallback callback;
    public final String aboId;
    /**
     * A value of 0 selects sync. Every other value selects delete.
     */
    public final int mode;

    public AboActionTask(PushSyncManager service, RequestCallback callback, String aboId, int mode) {
        this.mode = mode;
        this.service = service;
        this.callback = callback;
        this.aboId = aboId;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            final PushSyncManager service = this.service;
            final RequestCallback callback = this.callback;
            final String aboId = this.aboId;
            // Cancellation is checked once, before any work. A cancellation that happens during
            // the call is not seen.
            if (!service.settings.isCancelled()) {
                try {
                    callback.onStart();
                    service.syncForId(aboId);
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
                // This sits outside the try, so the UI update is broadcast whether the sync
                // succeeded or failed.
                LocalBroadcastManager.getInstance(service.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
            }
            return;
        }
        default: {
            final PushSyncManager service = this.service;
            final RequestCallback callback = this.callback;
            final String aboId = this.aboId;
            if (!service.settings.isCancelled()) {
                try {
                    callback.onStart();
                    // The user id is read at call time. The server delete comes before the local
                    // removal, so if the server call throws, the abo stays in Favorites.
                    SubscriptionLoader.deleteSubscription(service.context, service.settings, PushRegistrationHandler.getInstance().getUserId(service.context), aboId);
                    Favorites.getInstance().removeAbo(aboId);
                    // This is reached only when both removals succeed, and it is sent before
                    // onSuccess.
                    LocalBroadcastManager.getInstance(service.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
            return;
        }
        }
    }
}
