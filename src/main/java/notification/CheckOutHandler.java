/*
 * Handles a check-out reminder intent in two steps: it first updates or removes the stored
 * reminder settings, then posts an alarm notification from the intent extras. Settings are looked
 * up by connection checksum under a lock on the shared ReminderManager. A "mapCheckOutReminders"
 * map service tracks entries by the connection's message text. Whenever settings are removed, an
 * UPDATE_UI local broadcast tells listening screens to refresh.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import app.format.UriBuilder;

import notification.alert.ReminderSettings;

import reminder.ReminderManager;

import service.MapService;
import service.ServiceHandle;
import service.ServiceLocator;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;

public class CheckOutHandler implements IntentHandler {

  /**
   * Set at the start of handle and read by handleCheckOutAlert, so handle must store it before
   * making that call.
   */
  public Context context;

  @Override
  public void handle(Context context, Intent intent) {
    this.context = context;
    handleCheckOutAlert(intent);
    // The notification below is posted whatever handleCheckOutAlert found, including when no
    // reminder matches the checksum.
    String text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(
        this.context, "de.talnolor.android.basis.notification.standardchannel");
    builder.setSmallIcon(R.drawable.haf_push_info_icon);
    builder.setDefaults(-1);
    builder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
    builder.setContentText(text);
    builder.setCategory(Notification.CATEGORY_ALARM);
    builder.setPriority(2);
    builder.setOnlyAlertOnce(false);

    // The big-text style is applied even when TEXT_LONG is absent, unlike in
    // AlarmNotificationHandler.
    BigTextStyle style = new BigTextStyle();
    final String moreText = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
    style.bigText(moreText);
    builder.setStyle(style);

    builder.setAutoCancel(true);

    final String reconstructionKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
    if (reconstructionKey != null) {
      Intent targetIntent = new Intent(Intent.ACTION_VIEW, UriBuilder.build(this.context, reconstructionKey))
          .setClass(this.context, TalnolorApp.class);
      PendingIntent pIntent = PendingIntent.getActivity(
          this.context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      builder.setContentIntent(pIntent);
    }
    final int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
    final NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(id, builder.build());
  }

  private void handleCheckOutAlert(Intent intent) {
    ReminderManager reminderManager = ReminderManager.getInstance(context);
    String checksum = intent.getStringExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM");

    ReminderSettings settings;
    // Only the lookup is synchronized on the manager; the later applyAlert and removeSettings
    // calls run outside this lock.
    synchronized (reminderManager) {
      settings = reminderManager.storage.getByChecksum(checksum);
    }
    if (settings != null) {
      // IS_FOR_STOP defaults to true, so an intent without it is treated as a stop alert.
      if (intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true)) {
        int legIndex = intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
        boolean isDeparture = intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true);
        // Settings are dropped only when applyAlert returns false and the map service no longer
        // holds the connection's message text; otherwise they stay.
        if (!reminderManager.applyAlert(settings, legIndex, isDeparture, true)) {
          ServiceHandle mapService = ServiceLocator.getService("mapCheckOutReminders");
          // check that the reminder entry for removal is no longer on the map
          if (!((MapService) mapService).contains(settings.connection.getMessageText())) {
            reminderManager.removeSettings(settings);
            // The broadcast goes through LocalBroadcastManager, so only receivers inside this app
            // get it.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
          }
        }
      } else {
        // remove the special entry from the map
        ServiceHandle mapService = ServiceLocator.getService("mapCheckOutReminders");
        ((MapService) mapService).remove(settings.connection.getMessageText());
        // remove reminder if there are no longer any other alerts for this reminder
        if (!reminderManager.hasOtherAlerts(settings)) {
          reminderManager.removeSettings(settings);
          androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
      }
    }
  }
}
