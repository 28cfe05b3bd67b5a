package updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.Connection;
import app.loader.JourneyRequests;
import app.loader.RequestConfig;
import app.request.RequestListener;

import de.talnolor.data.Subscription;
import de.talnolor.data.request.RequestError;

import guidance.NavigationEvent;

import navigation.NavigationManager;

/**
 * Receives the periodic "...NotificationAction.UPDATE_DATA" broadcast of its subscription id:
 * reloads the navigated connection from the server on a background thread and then reports
 * UPDATE to the navigation (a connection that could not be reloaded stays as it is).
 */
public class UpdateReceiver extends BroadcastReceiver {

    public final Context context;
    public final NavigationManager manager;
    public final String sid;

    public UpdateReceiver(Context context, NavigationManager manager, String sid) {
        this.context = context;
        this.manager = manager;
        this.sid = sid;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!sid.equals(intent.getStringExtra(Subscription.INTENT_EXTRA_SID)) || manager.connection == null) {
            return;
        }
        manager.setUpdating(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection connection = manager.connection;
                try {
                    Connection reloaded = JourneyRequests.reconstructJourney(UpdateReceiver.this.context, connection,
                            new RequestConfig(UpdateReceiver.this.context), new IgnoringListener());
                    if (reloaded != null && manager.connection == connection) {
                        manager.connection = reloaded;
                    }
                } catch (Exception e) {
                    // the connection stays as it is
                }
                manager.handleEvent(NavigationEvent.UPDATE);
            }
        }).start();
    }

    public static class IgnoringListener implements RequestListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(RequestError error) {
        }

        @Override
        public void onFinish() {
        }
    }
}
