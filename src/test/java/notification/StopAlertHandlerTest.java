/*
 * Tests how a fired stop alert is handled, using Robolectric's shadow alarm and notification
 * managers. setUp resets the static store fields and the ReminderManager singleton, starts the
 * test server and builds the app activity. Three tests go through fireBoardAlert, which navigates
 * the connection from StandInTrips.tomorrow, adds a kind 2 reminder, fires its board alarm and
 * then polls until a notification or a new alarm appears. The snooze test calls
 * StopAlertHandler.handle directly, with intents that skip the reload.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Locale;

import app.api.DateTime;
import app.favorites.SharedStore;
import app.journey.HciConnection;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.service.NotificationReceiver;
import navigation.NavigationController;
import navigation.StandInTrips;
import notification.alert.ReminderSettings;
import reminder.ReminderManager;

/**
 * The stop alert of a navigated connection: the handler reloads the connection from the server
 * before it shows the alert, and shows it as well when the connection can no longer be found.
 */
@RunWith(RobolectricTestRunner.class)
public class StopAlertHandlerTest {
    Context context;
    AlarmManager alarmManager;
    HciConnection connection;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestServer.start();
        // a new process: no navigated connection from an earlier test
        SharedStore.connectionCache = null;
        SharedStore.navigationConnections = null;
        Robolectric.buildActivity(TalnolorApp.class).setup();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        connection = StandInTrips.tomorrow(context);
        // Cleared so that the first getInstance call in a test makes a new manager instead of
        // reusing one from an earlier test.
        ReminderManager.instance = null;
    }

    /** Navigates the connection with a navigation reminder and fires its first (board) alert. */
    Notification fireBoardAlert() throws InterruptedException {
        new NavigationController(context).setConnection(connection, null);
        ReminderManager manager = ReminderManager.getInstance(context);
        // Kind 2 schedules a board alarm and a leave alarm; the checks below make sure the alarm
        // peeked is the board (departure) stop alert.
        manager.add(ReminderSettings.createFromDefaults(context, connection, null, 2), true, true, false);
        ShadowAlarmManager.ScheduledAlarm board = shadowOf(alarmManager).peekNextScheduledAlarm();
        Intent intent = shadowOf(board.operation).getSavedIntent();
        assertEquals(NotificationReceiver.ACTION_STOP_ALERT, intent.getAction());
        assertTrue(intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", false));
        shadowOf(alarmManager).fireAlarm(board);

        // the connection is reloaded on a thread of its own
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = intent.getIntExtra("de.talnolor.android.notification.extra.ID", 0);
        // Polls up to 50 times with 100 ms sleeps, so about 5 seconds. It stops early once the
        // notification exists or two alarms are scheduled. After the board alarm fires, only the
        // leave alarm remains, so a second alarm means the board alert was set again.
        for (int i = 0; i < 50 && shadowOf(notificationManager).getNotification(id) == null
                && shadowOf(alarmManager).getScheduledAlarms().size() < 2; i++) {
            Thread.sleep(100);
            // Runs the work queued on the main looper, so results handed back from the reload
            // thread take effect.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when no notification with the alert's ID was shown, as when the alert was moved.
        return shadowOf(notificationManager).getNotification(id);
    }

    @Test
    public void reloadedConnectionShowsTheAlertAndTheLeaveAlertStays() throws Exception {
        Notification notification = fireBoardAlert();
        assertNotNull(notification);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Airport"));
        // the board alert is done; only the leave alert is left
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).peekNextScheduledAlarm();
        // One alarm is left: the fired board alarm is gone and the leave alarm is still scheduled.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        // The default of true makes an alarm without the extra fail this check.
        assertTrue(!shadowOf(next.operation).getSavedIntent().getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true));
    }

    @Test
    public void laterTimeOnReloadMovesTheAlertInsteadOfShowingIt() throws Exception {
        // the navigated connection still has a departure 10 minutes before the server's one
        HCIJourneyStop departure = connection.hciConnection.getSecL().get(0).getDep();
        String serverTime = departure.getDTimeS();
        Field time = HCIJourneyStop.class.getDeclaredField("dTimeS");
        time.setAccessible(true);
        // Example: a server time of 083000 parses to 83000; minus 1000 gives 82000, which is
        // formatted back with leading zeros to 082000, ten minutes earlier in the six-digit time.
        time.set(departure, String.format(Locale.ROOT, "%06d", Integer.parseInt(serverTime) - 1000));
        // The server departure as a DateTime: 83000 / 100 gives 830, the hours and minutes, on the
        // departure's day.
        DateTime serverAlert = new DateTime(connection.getDepartureTime().toDayNumber(), Integer.parseInt(serverTime) / 100);

        // Null because the polling loop ended on the second alarm, not on a notification.
        assertNull(fireBoardAlert());
        // the reloaded connection is navigated now, and its board alert is set again
        assertEquals(serverTime, ((HciConnection) new NavigationController(context).getCurrentConnection())
                .hciConnection.getSecL().get(0).getDep().getDTimeS());
        boolean moved = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Any scheduled alarm at five minutes (300000 ms) before the server departure counts.
            moved |= alarm.triggerAtTime == serverAlert.getLocalMillis() - 5 * 60000L;
        }
        assertTrue(moved);
    }

    @Test
    public void connectionNotFoundOnReloadStillShowsTheAlert() throws Exception {
        // A reconstruction context the test server does not know, so the reload finds no
        // connection.
        connection.hciConnection.getRecon().setCtx("R~gone,0,1");
        assertNotNull(fireBoardAlert());
    }

    @Test
    public void snoozeOfTheOlderOfTwoAlertsRaisesThatAlertAgain() throws Exception {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id = 1; id <= 2; id++) {
            // Two alerts, with IDs 1 and 2. With RECONSTRUCT_CONNECTION false, the notification is
            // read at once below, without the polling that fireBoardAlert needs.
            new StopAlertHandler().handle(context, new Intent(NotificationReceiver.ACTION_STOP_ALERT)
                    .putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", false)
                    .putExtra("de.talnolor.android.notification.extra.SNOOZE", "Snooze")
                    .putExtra("de.talnolor.android.notification.extra.TEXT", "Alert " + id)
                    .putExtra("de.talnolor.android.notification.extra.ID", id));
        }
        // Sends the first action of the older alert, the snooze action, then idles the looper so
        // the receiver handles it.
        shadowOf(notificationManager).getNotification(1).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent snoozed = shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Alert 1", snoozed.getStringExtra("de.talnolor.android.notification.extra.TEXT"));
    }
}
