/*
 * Exercises trip navigation against the test server under Robolectric. setUp clears SharedStore's
 * static caches and builds a fresh app activity, so no navigated connection carries over between
 * tests. The first test launches the navigation manager on tomorrow's connection, finds its alarms
 * by intent action through the alarm helper, fires the update and next-section alarms in turn, and
 * checks that stop cancels them. The other tests check that navigating a second connection leaves
 * the stored one in place, and that the replace dialog's positive button calls only onConfirm.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import app.api.Connection;
import app.favorites.SharedStore;
import app.talnolor.utils.TalnolorUiUtils;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.navigation.NavigationManagerProvider;
import guidance.NavigationEvent;
import guidance.NavigationListener;

/**
 * Trip navigation on a connection of tomorrow: starting it stores the connection and sets its
 * alarms; the update alarm reloads it, the section alarm moves on; and the stop/replace question.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {
    Context context;
    AlarmManager alarmManager;
    Connection connection;
    TalnolorApp app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The server must be running before the activity starts and before StandInTrips runs its
        // trip search against it.
        TestServer.start();
        // a new process: no navigated connection from an earlier test
        SharedStore.connectionCache = null;
        SharedStore.navigationConnections = null;
        SharedStore.savedConnections = null;
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        connection = StandInTrips.tomorrow(context);
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has the given action,
     * or null if there is none; the checks after stop rely on that null.
     */
    ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void startSetsItsAlarmsAndTheSectionAlarmMovesOn() throws Exception {
        // Clears the provider's static manager so getManager does not hand back one left from an
        // earlier test.
        NavigationManagerProvider.manager = null;
        NavigationManager manager = NavigationManagerProvider.getManager(context);
        final List<NavigationEvent> events = new ArrayList<>();
        manager.addListener(new NavigationListener() {
            @Override
            public void onNavigationEvent(NavigationEvent event) {
                events.add(event);
            }
        });
        manager.launch(connection, null, null);
        assertTrue(manager.running);
        assertEquals(0, manager.sectionIndex);
        // the navigated connection is stored
        assertEquals(connection, new NavigationController(context).getCurrentConnection());
        // the first ride's next stop alarm
        assertTrue(alarm("de.talnolor.android.action.NEXT_STOP") != null);

        // tomorrow's trip: the trip start alarm at the first departure
        assertEquals(TalnolorUiUtils.buildStopTime(connection, connection.getSection(0), true).getLocalMillis(),
                alarm("de.talnolor.android.actions.TRIP_START").triggerAtTime);
        ShadowAlarmManager.ScheduledAlarm update = alarm("de.talnolor.notification.NotificationAction.UPDATE_DATA");
        // 180000 ms, so the update alarm repeats every three minutes.
        assertEquals(180000L, update.interval);
        // the update reloads the connection from the server, then tells the listeners
        shadowOf(alarmManager).fireAlarm(update);
        // The reload completes asynchronously, so this polls up to 50 times at 100 ms (five
        // seconds), idling the main looper each round so that posted listener callbacks run.
        for (int i = 0; i < 50 && !events.contains(NavigationEvent.UPDATE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.contains(NavigationEvent.UPDATE));
        ShadowAlarmManager.ScheduledAlarm next = alarm("de.talnolor.android.actions.START_NEXT_SECTION");
        // The next-section alarm is due 1000 ms after the stop time that buildStopTime gives for
        // section 1 with the flag true.
        assertEquals(TalnolorUiUtils.buildStopTime(connection, connection.getSection(1), true).getLocalMillis() + 1000, next.triggerAtTime);

        shadowOf(alarmManager).fireAlarm(next);
        // Idling delivers the fired broadcast before sectionIndex is read; without it the index
        // would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.sectionIndex);
        assertTrue(events.contains(NavigationEvent.SECTION_CHANGED));

        // stop must cancel both the trip start alarm and the repeating update alarm, so alarm()
        // finds neither afterwards.
        manager.stop();
        assertEquals(null, alarm("de.talnolor.android.actions.TRIP_START"));
        assertEquals(null, alarm("de.talnolor.notification.NotificationAction.UPDATE_DATA"));
    }

    @Test
    public void navigatingAnotherConnectionKeepsTheSavedConnections() {
        // The first connection is saved before it is navigated; replacing it with the connection
        // at result index 1 must change the current connection without removing the first one from
        // the store.
        SharedStore.store(connection, null);
        new NavigationController(context).setConnection(connection, null);
        Connection next = StandInTrips.tomorrow(context, 1);
        new NavigationController(context).setConnection(next, null);
        assertEquals(next, new NavigationController(context).getCurrentConnection());
        assertTrue(SharedStore.isStored(connection));
    }

    @Test
    public void replaceDialogAsksAndConfirms() {
        // Slot 0 records onCancel and slot 1 records onConfirm; an array lets the anonymous
        // listener write to them.
        final boolean[] answer = new boolean[2];
        // The true argument gives the replace form of the question, which the message text check
        // below confirms.
        NavigationUtils.showStopDialog(app, true, new NavigationUtils.StopDialogListener() {
            @Override
            public void onCancel() {
                answer[0] = true;
            }

            @Override
            public void onConfirm() {
                answer[1] = true;
            }
        });
        // The dialog is shown through the main looper, so it must be idled before ShadowDialog can
        // return it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(context.getString(de.talnolor.common.R.string.haf_navigation_replace_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must call onConfirm, not onCancel, and dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[1]);
        assertFalse(answer[0]);
        assertFalse(dialog.isShowing());
    }
}
