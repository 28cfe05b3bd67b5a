package de.talnolor.notification.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.config.AppConfig;
import app.prefs.PreferenceStores;

import de.talnolor.android.R;

import notification.AlarmNotificationHandler;
import notification.CheckOutHandler;
import notification.IntentHandler;
import notification.StopAlertHandler;

/**
 * Receives the alarm broadcasts of alerts and hands each to the notification.IntentHandler of its
 * action, after making sure the notification channel the handlers post to exists.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM = "de.talnolor.notification.NotificationAction.ALARM";
    public static final String ACTION_STOP_ALERT = "de.talnolor.notification.NotificationAction.STOP_ALERT";
    public static final String ACTION_CHECK_OUT = "de.talnolor.notification.NotificationAction.CHECK_OUT";
    public static final String CHANNEL_ID = "de.talnolor.android.basis.notification.standardchannel";

    @Override
    public void onReceive(Context context, Intent intent) {
        IntentHandler handler = handlerFor(intent.getAction());
        if (handler != null) {
            // An alarm may start the app's process without TalnolorApp: the handlers need the
            // configuration it creates.
            if (AppConfig.current == null) {
                PreferenceStores.init(context);
                AppConfig.current = new AppConfig(context.getApplicationContext(), PreferenceStores.createConfigStore(context));
            }
            createChannel(context);
            handler.handle(context, intent);
        }
    }

    /** A new handler for the action, or null for an unknown action. */
    public static IntentHandler handlerFor(String action) {
        if (ACTION_ALARM.equals(action)) {
            return new AlarmNotificationHandler();
        } else if (ACTION_STOP_ALERT.equals(action)) {
            return new StopAlertHandler();
        } else if (ACTION_CHECK_OUT.equals(action)) {
            return new CheckOutHandler();
        }
        return null;
    }

    /** Creates the standard channel (Android 8 and later); an existing channel stays as it is. */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.haf_notification_channel_standard), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
