package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseScreen;
import app.base.ProgressView;
import app.favorites.SharedStore;
import app.push.abo.Favorites;
import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.storage.StoreProvider;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.ui.planner.screen.ConnectionDetailsJobsTest;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import navigation.NavigationController;
import navmap.NavigationMapScreen;
import reminder.ReminderManager;
import reminder.ReminderScreen;

/**
 * The navigate options dialog: navigate in the details of tomorrow's trip asks for push and
 * reminder, and OK starts the navigation with the chosen reminder and, on a fresh install too, the
 * chosen push messages; the choices are remembered in the "ConnectionDetails" store for the next
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigateOptionsDialogTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navigateInDetailsAsksThenStartsTheNavigationWithItsReminder() throws InterruptedException {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        NavigationManagerProvider.manager = null;
        ReminderManager.instance = null;
        // a new process: no navigated connection from an earlier test
        SharedStore.connectionCache = null;
        SharedStore.navigationConnections = null;
        ConnectionDetailsScreen details = ConnectionDetailsJobsTest.openDetails(app, new JourneyRequest(new Location("Airport", 100005, 8570000, 50050000),
                new Location("North Park", 100006, 8690000, 50140000), new DateTime(new DateTime().toDayNumber() + 1, 800)));

        details.quickactions.navigateButton.performClick();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.check_reminder)).isChecked());
        // the stand-in's trips can be subscribed, so push messages are offered too
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.check_push).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && (NavigationManagerProvider.manager == null || !NavigationManagerProvider.manager.running); i++) {
            Thread.sleep(20);
            idle();
        }

        assertTrue(NavigationManagerProvider.manager.running);
        assertEquals(details.connection, new NavigationController(context).getCurrentConnection());
        // the reminder of a navigation (id 2)
        assertEquals(2, ReminderManager.getInstance(context).findSettings(details.connection).index);
        // push messages chosen with no push user yet: the device is registered first, the trip
        // gets its alert and the alert screen opens
        for (int i = 0; i < 200 && !Favorites.getInstance().hasSubscription(details.connection); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertTrue(Favorites.getInstance().hasSubscription(details.connection));
        assertTrue(app.getNavigation().getCurrentScreen(true) instanceof ReminderScreen);

        // under it the navigation's map: the trip's legs, its title and entries; details goes back
        app.getNavigation().goBack();
        idle();
        NavigationMapScreen map = (NavigationMapScreen) app.getNavigation().getCurrentScreen(true);
        assertEquals(context.getString(R.string.haf_navigation_stop_title), String.valueOf(app.getSupportActionBar().getTitle()));
        assertEquals(details.connection.getSectionCount(), map.component.map.getPolylines().size());
        assertEquals(details.connection.getSectionCount() + 1, map.component.map.getMarkers().size());
        entry(map, R.string.haf_title_conn_details).run();
        idle();
        assertTrue(app.getNavigation().getCurrentScreen(true) == details);

        // the details' Navigate opens the map again, whose entry stops the navigation
        details.quickactions.navigateButton.performClick();
        idle();
        map = (NavigationMapScreen) app.getNavigation().getCurrentScreen(true);
        entry(map, R.string.haf_navigation_stop).run();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(NavigationManagerProvider.manager.stopped);
        assertTrue(app.getNavigation().getCurrentScreen(true) == details);

        // the stopped navigation is over: Navigate asks for the options again, and OK starts it
        assertFalse(details.quickactions.navigateButton.isSelected());
        details.quickactions.navigateButton.performClick();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == stop; i++) {
            Thread.sleep(20);
            idle();
        }
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.check_reminder) != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && NavigationManagerProvider.manager.stopped; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(NavigationManagerProvider.manager.running);
        assertFalse(NavigationManagerProvider.manager.stopped);
    }

    private static Runnable entry(BaseScreen screen, int title) {
        for (ProgressView entry : screen.actionItems) {
            if (entry.titleRes == title) {
                return entry.action;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void shownChoicesAreRememberedForTheNextDialog() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        NavigateOptionsDialog options = new NavigateOptionsDialog(app, app, R.string.haf_navigation_stop_message, true, false, null);
        options.dialog.show();
        idle();
        assertTrue(options.pushCheckBox.isChecked());
        assertEquals(View.GONE, options.reminderCheckBox.getVisibility());

        options.pushCheckBox.performClick();
        options.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("false", StoreProvider.getStore("ConnectionDetails").get("NavigateOptionPush"));
        // the hidden reminder choice is not stored
        assertFalse(StoreProvider.getStore("ConnectionDetails").contains("NavigateOptionReminder"));

        NavigateOptionsDialog again = new NavigateOptionsDialog(app, app, R.string.haf_navigation_stop_message, true, true, null);
        assertFalse(again.pushCheckBox.isChecked());
        assertTrue(again.reminderCheckBox.isChecked());
    }
}
