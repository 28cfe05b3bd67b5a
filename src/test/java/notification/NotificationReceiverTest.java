/*
 * Drives one alarm notification end to end under Robolectric against the test server. A broadcast
 * PendingIntent aimed at NotificationReceiver is scheduled with AlarmManager and fired, and the
 * posted notification is read back by the id passed in the extras. Its content intent is then
 * sent, and the started activity intent is replayed both as a fresh launch and as a new intent to
 * the app already running. Each time, the test polls until the connection details screen shows the
 * same departure. A tap whose data carries a key the server rejects must end in a toast with the
 * server's error.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.format.UriBuilder;
import app.journey.HciConnection;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.service.NotificationReceiver;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import navigation.StandInTrips;

/**
 * An alarm notification: the alarm's broadcast reaches the receiver, the notification is posted on
 * the standard channel, and its tap opens the details of its connection, on start and while the app
 * runs; a tap whose connection cannot be rebuilt shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void alarmPostsNotificationWhoseTapOpensItsConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.start();
        // The app is started before the alarm fires so that it can later receive the tap as a new
        // intent.
        ActivityController<TalnolorApp> running = Robolectric.buildActivity(TalnolorApp.class).setup();
        HciConnection connection = StandInTrips.tomorrow(context);
        // The extras carry the title, the short and long texts, the connection's reconstruction
        // key used when the tap opens it, and the id 7 under which the notification is looked up
        // below.
        Intent alert = new Intent(NotificationReceiver.ACTION_ALARM).setClass(context, NotificationReceiver.class)
                .putExtra("de.talnolor.android.notification.extra.TITLE", "Reminder")
                .putExtra("de.talnolor.android.notification.extra.TEXT", "Leave now")
                .putExtra("de.talnolor.android.notification.extra.TEXT_LONG", "Leave now for the RE 1")
                .putExtra("de.talnolor.android.notification.extra.RECONKEY", connection.getReconstructionKey())
                .putExtra("de.talnolor.android.notification.extra.ID", 7);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set one minute ahead, but the shadow fires it at once below; PendingIntents
        // on recent Android versions must declare FLAG_IMMUTABLE or FLAG_MUTABLE.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(context, 0, alert, PendingIntent.FLAG_IMMUTABLE));

        // This is the only alarm set in the test, so peekNextScheduledAlarm returns it; idling the
        // main looper then lets the receiver handle the broadcast.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getNotification(7);
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        // The expanded big text comes from the long text extra, not from the short one.
        assertEquals("Leave now for the RE 1", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(NotificationReceiver.CHANNEL_ID, notification.getChannelId());
        // The channel must exist on the manager as well, because on Android 8 and later a
        // notification is shown only on an existing channel.
        assertTrue(notificationManager.getNotificationChannel(NotificationReceiver.CHANNEL_ID) != null);

        // the tap starts the app, which opens the connection's details
        notification.contentIntent.send();
        // The content PendingIntent started an activity, and its intent must target the app's main
        // activity class.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalnolorApp.class.getName(), tap.getComponent().getClassName());
        waitForDetails(Robolectric.buildActivity(TalnolorApp.class, tap).setup().get(), connection);
        // a running app gets the tap as a new intent
        running.newIntent(tap);
        waitForDetails(running.get(), connection);

        // the tap of a connection that the server cannot rebuild shows the server's error
        ShadowToast.reset();
        // This is the same tap intent, but its data is replaced by a URI built from a key the
        // server cannot reconstruct.
        running.newIntent(new Intent(tap).setData(UriBuilder.build(context, "XX#nonsense")));
        // Polls up to 300 times at 20 ms (six seconds) for the toast, because the server's answer
        // arrives asynchronously.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("unknown reconstruction context"));
    }

    /**
     * Polls up to six seconds, idling the main looper each round, until the current screen is a
     * ConnectionDetailsScreen, then checks that its connection has the same departure stop name as
     * the expected one.
     */
    private static void waitForDetails(TalnolorApp app, HciConnection connection) throws InterruptedException {
        for (int i = 0; i < 300 && !(app.getNavigation().getCurrentScreen(true) instanceof ConnectionDetailsScreen); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(connection.getDepartureStop().getLocation().getName(),
                ((ConnectionDetailsScreen) app.getNavigation().getCurrentScreen(true)).connection.getDepartureStop().getLocation().getName());
    }
}
