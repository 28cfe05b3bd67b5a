/*
 * Reacts to a stop alert by trying to refresh the stored connection and then deciding whether to
 * notify. handle takes the connection from SharedStore. When reconstruction is wanted and a
 * connection exists, handle runs a ConnectionLoadTask on a new thread; otherwise it calls
 * updateConnection(null) directly. updateConnection compares the alert times of the old and
 * refreshed connections, then either switches navigation to the refreshed one silently or posts
 * the notification. After that it records the alert in ReminderManager.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.service.StopAlertSnoozeReceiver;

import app.api.Connection;
import app.api.DateTime;
import app.favorites.SharedStore;
import app.favorites.StoreResult;
import app.format.UriBuilder;
import app.request.RequestListener;

import navigation.NavigationController;

import notification.alert.ReminderSettings;
import notification.alert.StopAlert;

import reminder.ReminderManager;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;

public class StopAlertHandler implements IntentHandler {

  /**
   * Connection taken from SharedStore, replaced by the reconstructed one when its alert time has
   * moved later.
   */
  public Connection connection;
  /**
   * Kept from handle because updateConnection may run later on the worker thread and reads its
   * extras there.
   */
  public Intent intent;
  public Context context;

  @Override
  public void handle(Context context, Intent intent) {
    this.intent = intent;
    this.context = context;

    StoreResult<Connection> connectionStore = SharedStore.getInstance().getStoredResult();
    if (connectionStore != null) {
      connection = connectionStore.getData();
    }

    // RECONSTRUCT_CONNECTION defaults to true. Without a stored connection there is nothing to
    // reconstruct, so the notification path runs at once on the caller's thread.
    if (this.intent.getBooleanExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", true) && connection != null) {
      Thread thread = new Thread(new ConnectionLoadTask(this));
      thread.start();
    } else {
      updateConnection(null);
    }
  }

  /**
   * Runs either on the thread started in handle or synchronously with null. this.connection is
   * non-null whenever connection is, because reconstruction only starts with a stored connection.
   */
  public final void updateConnection(Connection connection) {
    int legIndex = intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
    boolean isDeparture = intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true);
    boolean isIncreased = false;

    if(connection != null){
      DateTime oldAlertTime = StopAlert.getAlertTime(this.connection, this.connection.getSection(legIndex), isDeparture, true);
      DateTime newAlertTime = StopAlert.getAlertTime(connection, connection.getSection(legIndex), isDeparture, true);
      // Example: a stored alert at 10:00 and a reconstructed one at 10:05 means the alert moved
      // later, so navigation switches without notifying and isIncreased stays false. Equal or
      // earlier times notify now and pass true.
      if(oldAlertTime.getLocalMillis() < newAlertTime.getLocalMillis()){
        NavigationController navigationController = new NavigationController(context);
        navigationController.setConnection(connection, null);
        this.connection = connection;
      } else {
        showNotification();
        isIncreased = true;
      }

      ReminderManager manager = ReminderManager.getInstance(context);
      // Settings are looked up with this.connection, which here is the reconstructed connection if
      // it was adopted above.
      ReminderSettings settings = manager.findSettings(this.connection);
      if (settings != null) {
        manager.applyAlert(settings, legIndex, isDeparture, isIncreased);
      }
    } else {
      // Display notification if no reconstructed connection is available
      showNotification();
      ReminderManager manager = ReminderManager.getInstance(context);
      ReminderSettings settings = manager.findSettings(this.connection);
      if (settings != null) {
        manager.applyAlert(settings, legIndex, isDeparture, true);
      }
    }
  }

  public final void showNotification() {
    String text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(
        context, "de.talnolor.android.basis.notification.standardchannel");
    builder.setSmallIcon(R.drawable.haf_push_info_icon);
    builder.setDefaults(-1);
    builder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
    builder.setContentText(text);
    builder.setCategory(Notification.CATEGORY_ALARM);
    builder.setPriority(2);
    builder.setOnlyAlertOnce(false);

    BigTextStyle style = new BigTextStyle();
    final String moreText = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
    style.bigText(moreText);
    builder.setStyle(style);
    builder.setAutoCancel(true);

    final String snoozeTitle = intent.getExtras().getString("de.talnolor.android.notification.extra.SNOOZE");
    // The snooze action is added only for a non-empty SNOOZE title, and the receiver gets a copy
    // of all the original extras and the same action.
    if (snoozeTitle != null && snoozeTitle.length() > 0) {
      Intent targetIntent = new Intent(context, StopAlertSnoozeReceiver.class)
          .putExtras(intent)
          .setAction(intent.getAction());
      // The notification id is the request code, so each alert keeps its own
      // PendingIntent and extras.
      PendingIntent actionIntent = PendingIntent.getBroadcast(
          context,
          intent.getExtras().getInt("de.talnolor.android.notification.extra.ID"),
          targetIntent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
      );
      builder.addAction(R.drawable.haf_noti_alert, snoozeTitle, actionIntent);
    }

    final String reconstructionKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
    if (reconstructionKey != null) {
      Intent targetIntent = new Intent(Intent.ACTION_VIEW, UriBuilder.build(context, reconstructionKey))
          .setClass(context, TalnolorApp.class);
      // Content intents share request code 0, but intents with different URIs stay distinct
      // because data is part of PendingIntent matching.
      PendingIntent pIntent = PendingIntent.getActivity(
          context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      builder.setContentIntent(pIntent);
    }
    final int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(id, builder.build());
  }

  /**
   * No-op listener passed to reconstructJourney that ignores its task argument, so the result
   * reaches the handler only through the return value. As an inner class it is created with
   * handler.new.
   */
  public class ConnectionCallback implements RequestListener {

    public ConnectionCallback(ConnectionLoadTask task) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(RequestError reqError) {
    }

    @Override
    public void onFinish() {
    }
  }
}
