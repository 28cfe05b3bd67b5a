package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import app.format.UriBuilder;

import v.j_2;
import v.k_2;

/**
 * Posts an alarm notification built from the intent's extras. Every read goes through getExtras(),
 * so the intent must carry extras.
 */
public class AlarmNotificationHandler implements IntentHandler {

  @Override
  public void handle(Context context, Intent intent) {
    final k_2 builder = new k_2(context, "de.talnolor.android.basis.notification.standardchannel");
    builder.v.icon = R.drawable.haf_push_info_icon;
    builder.f(-1);
    builder.e(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
    builder.d(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"));
    builder.p = Notification.CATEGORY_ALARM;
    builder.i = 2;
    builder.g(Notification.FLAG_AUTO_CANCEL, true);
    final String moreText = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
    // Without TEXT_LONG, no style is attached.
    if (moreText != null) {
      // expandable long text
      j_2 style = new j_2();
      style.b(moreText);
      builder.i(style);
    }
    final String reconKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
    if (reconKey != null) {
      Intent targetIntent = new Intent(Intent.ACTION_VIEW, UriBuilder.build(context, reconKey))
          .setClass(context, TalnolorApp.class);
      // With request code 0 and FLAG_UPDATE_CURRENT, an equal intent (same action, URI and class)
      // reuses the existing PendingIntent.
      PendingIntent pIntent = PendingIntent.getActivity(
          context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      builder.f = pIntent;
    }
    // A missing ID reads as 0. Reusing an id replaces the notification already shown under it.
    final int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(id, builder.b());
  }
}
