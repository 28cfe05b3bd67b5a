/*
 * Registers a push channel for a known user id. It creates or updates the stored channel with the
 * new address and saves it in PushChannelStore. Then it starts a push sync whose SyncListener
 * broadcasts a UI update on success or logs the error. register returns false for an empty id or
 * any exception raised along the way.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.journey.json.JsonSubscription;
import loader.PushChannelHelper;
import app.loader.RequestConfig;
import pushstore.PushChannelStore;
import app.push.PushSyncManager;
import app.push.RequestCallback;

import de.talnolor.data.PushChannel;
import de.talnolor.notification.registration.PushRegistrationHandler;

public class CloudPushRegistration extends PushRegistrationHandler {

    @Override
    public boolean register(Context context, String userId, String address, boolean simulateUserInteraction) {
        boolean requestSuccess = false;
        // No channel is built without a user; a null or empty id returns false before the store is
        // touched.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        try {
            PushChannel subscription = PushChannelStore.getChannel(userId);
            final PushChannel updatedSubscription;
            // A new channel is created with the address. An existing one, which must be a
            // JsonSubscription, first gets the address written into its JSON property, so
            // updateChannel receives it.
            if (subscription == null) {
                updatedSubscription = PushChannelHelper.createChannel(context, userId, address, simulateUserInteraction);
            } else {
                ((JsonSubscription) subscription).json.addProperty("address", address);
                updatedSubscription = PushChannelHelper.updateChannel(context, userId, subscription, simulateUserInteraction);
            }
            PushChannelStore.putChannel(userId, updatedSubscription);

            PushSyncManager syncManager = new PushSyncManager(context, new RequestConfig(context));
            // requestSuccess is set only after this call returns. So true means nothing threw up
            // to here, not that the sync itself succeeded; that outcome reaches SyncListener
            // instead.
            syncManager.runWithCallback(new SyncListener(context), true);

            requestSuccess = true;
        } catch (Exception e) {
            e.getMessage();
        }

        return requestSuccess;
    }

    @Override
    public String getUserId(Context context) {
        throw null;
    }

    public class SyncListener implements RequestCallback {

        public final Context context;

        public SyncListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // Other components listening for this action through the local broadcast manager
            // refresh on it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }

        @Override
        public void onError(CharSequence errorMessage) {
            String logMessage = "Cloud push synchronization error: " + errorMessage;
            Log.e("CloudPushRegistration", logMessage);
        }
    }

}
