/*
 * Posts a high-priority alarm notification built from the delivered Intent's extras: title, short
 * text, optional long text and the notification id. When a reconstruction key extra is present,
 * tapping the notification opens TalnolorApp with a view URI built from that key.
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

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;

public class AlarmNotificationHandler implements IntentHandler {

  @Override
  public void handle(Context context, Intent intent) {
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel");
    builder.setSmallIcon(R.drawable.haf_push_info_icon);
    // -1 turns on every default (sound, vibration, lights), and priority 2 is the highest
    // NotificationCompat priority.
    builder.setDefaults(-1);
    builder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
    builder.setContentText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"));
    builder.setCategory(Notification.CATEGORY_ALARM);
    builder.setPriority(2);
    builder.setAutoCancel(true);
    final String moreText = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
    if (moreText != null) {
      // expandable long text
      BigTextStyle style = new BigTextStyle();
      style.bigText(moreText);
      builder.setStyle(style);
    }
    // This handler reads the RECONKEY extra, while the other handlers read RECONSTRUCTION_KEY.
    final String reconKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
    if (reconKey != null) {
      Intent targetIntent = new Intent(Intent.ACTION_VIEW, UriBuilder.build(context, reconKey))
          .setClass(context, TalnolorApp.class);
      PendingIntent pIntent = PendingIntent.getActivity(
          context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      builder.setContentIntent(pIntent);
    }
    // A missing ID extra yields 0, and posting with an id that is already shown replaces that
    // notification.
    final int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(id, builder.build());
  }
}
