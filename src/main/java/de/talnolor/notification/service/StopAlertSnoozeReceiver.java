package de.talnolor.notification.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.DateTime;

/**
 * The snooze action of a stop alert: removes the notification and raises the same alert (same
 * action and extras, without reloading the connection) five minutes later.
 */
public class StopAlertSnoozeReceiver extends BroadcastReceiver {

    public static final long SNOOZE_MILLIS = 5 * 60000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("de.talnolor.android.notification.extra.ID", 0);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        Intent alert = new Intent(intent)
                .setClass(context, NotificationReceiver.class)
                .putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", false);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alert,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, new DateTime().getLocalMillis() + SNOOZE_MILLIS, pendingIntent);
    }
}
