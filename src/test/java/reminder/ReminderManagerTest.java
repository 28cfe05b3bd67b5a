/*
 * Tests ReminderManager through Robolectric's shadow alarm and notification managers. setUp starts
 * the test server, builds the app activity, clears the ReminderManager singleton and takes a new
 * one from getInstance. Each test builds ReminderSettings from defaults for the connection from
 * StandInTrips.tomorrow and adds them. It then checks the scheduled alarms, fires them with fire
 * or removes them, and checks findSettings afterwards. Kind 3 gives a leave alert, plus a
 * check-out alert when its flags are set; kind 2 gives a board and a leave stop alert.
 */
package reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.List;

import app.api.Connection;
import app.api.DateTime;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.service.NotificationReceiver;
import navigation.StandInTrips;
import notification.alert.ReminderSettings;
import notification.alert.StopAlert;

/**
 * Reminders of a connection (as connection details and navigation set them): their alarms, the
 * notification an alarm raises, and what is kept or removed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderManagerTest {
    Context context;
    AlarmManager alarmManager;
    Connection connection;
    ReminderManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestServer.start();
        Robolectric.buildActivity(TalnolorApp.class).setup();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        connection = StandInTrips.tomorrow(context);
        // Cleared before getInstance so each test gets a new manager.
        ReminderManager.instance = null;
        manager = ReminderManager.getInstance(context);
    }

    /**
     * Reads the saved intent before firing, then idles the main looper so the receiver's work,
     * such as the notification and the settings update, is done when this returns.
     */
    Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    Notification notificationOf(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID extra defaults to 0; when no notification exists under that ID, the shadow gives
        // null.
        return shadowOf(notificationManager).getNotification(intent.getIntExtra("de.talnolor.android.notification.extra.ID", 0));
    }

    @Test
    public void reminderRaisesItsAlarmAndNotification() {
        ReminderSettings settings = ReminderSettings.createFromDefaults(context, connection, null, 3);
        manager.add(settings, true, true, false);
        assertNotNull(manager.findSettings(connection));

        // defaults: only the leave alert, 5 minutes before the final arrival
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Index of the final section: with 3 sections it is 2.
        int last = connection.getSectionCount() - 1;
        DateTime arrival = StopAlert.getAlertTime(connection, connection.getSection(last), false, true);
        // Five minutes is 300000 ms, so the alarm must fire at the alert time minus 300000.
        assertEquals(arrival.getLocalMillis() - 5 * 60000L, alarms.get(0).triggerAtTime);

        Intent intent = fire(alarms.get(0));
        assertEquals(NotificationReceiver.ACTION_CHECK_OUT, intent.getAction());
        Notification notification = notificationOf(intent);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("North Park"));
        // its last alert was shown and no check-out is pending: the reminder is done
        assertNull(manager.findSettings(connection));
    }

    @Test
    public void navigationReminderAlertsGoToStopAlertsAndRemoveCancelsThem() {
        ReminderSettings settings = ReminderSettings.createFromDefaults(context, connection, null, 2);
        manager.add(settings, true, true, false);
        // board and leave alerts
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(NotificationReceiver.ACTION_STOP_ALERT, shadowOf(alarm.operation).getSavedIntent().getAction());
        }

        // Removing the settings cancels both alarms and drops the stored reminder.
        manager.remove(settings);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        assertNull(manager.findSettings(connection));
        // A null connection finds nothing rather than throwing.
        assertNull(manager.findSettings(null));
    }

    @Test
    public void checkOutReminderStaysUntilItsCheckOutAlert() {
        ReminderSettings settings = ReminderSettings.createFromDefaults(context, connection, null, 3);
        // Both flags are set before add, so a check-out alarm is scheduled along with the leave
        // alarm.
        settings.checkOutFlag = true;
        settings.checkOutEnabled = true;
        manager.add(settings, true, true, false);
        // stored: a new manager (e.g. after a restart) finds it
        assertNotNull(new ReminderManager(context).findSettings(connection));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // the leave alert comes first; the check-out alert is still pending, so the reminder stays
        Intent leave = fire(shadowOf(alarmManager).peekNextScheduledAlarm());
        // The default of false makes a leave alarm without the extra fail.
        assertTrue(leave.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false));
        assertNotNull(manager.findSettings(connection));

        Intent checkOut = fire(shadowOf(alarmManager).peekNextScheduledAlarm());
        // The default of true means the check-out alarm must carry false explicitly.
        assertFalse(checkOut.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true));
        assertNotNull(notificationOf(checkOut));
        // Once the check-out alert has been shown, the manager no longer finds the reminder.
        assertNull(manager.findSettings(connection));
    }
}
