package de.talnolor.ui.planner.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.widget.ListView;

import app.api.Connection;
import app.api.ConnectionList;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.base.BaseScreen;
import app.collections.ProductInfo;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;
import app.favorites.SharedStore;
import app.journey.ConnectionJourney;
import app.journey.HciConnection;
import app.journey.ui.StopWrapper;
import app.push.abo.Favorites;
import app.screens.JourneyDetailsScreen;
import app.screens.LineInfoScreen;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.StopLineView;

import navigation.StandInTrips;
import reminder.ReminderManager;
import request.DetailsRequest;
import screens.ReminderSettingsScreen;

/**
 * The jobs of the connection details, in TalnolorApp against the timetable server stand-in: a trip
 * Central Station - Market Square searched in the results screen and opened from its list; its
 * actions, the journey of a leg and the line info of a leg.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionDetailsJobsTest {
    private TalnolorApp app;
    private Context context;

    @Before
    public void setUp() {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        // the stores of my trips are kept across the Activity, not across the tests' applications
        SharedStore.connectionCache = null;
        SharedStore.savedConnections = null;
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    private BaseScreen current() {
        return app.getNavigation().getCurrentScreen(true);
    }

    /** Searches the request in the results screen and opens its first connection. */
    public static ConnectionDetailsScreen openDetails(TalnolorApp app, JourneyRequest request) throws InterruptedException {
        ConnectionService.setRequest(request);
        ConnectionResultScreen results = new ConnectionResultScreen(null, false);
        app.getNavigation().showScreen(results, 7);
        idle();
        waitUntil(() -> results.searchTask == null);
        shadowOf((ListView) results.requireView().findViewById(R.id.list_connections)).performItemClick(0);
        idle();
        return (ConnectionDetailsScreen) app.getNavigation().getCurrentScreen(true);
    }

    /** Central Station - Market Square, tomorrow from 10:00: first S 2 (10:10) to Old Town, then Tram 7, on every day. */
    public static JourneyRequest centralToMarket() {
        return new JourneyRequest(new Location("Central Station", 100001, 8682000, 50107000),
                new Location("Market Square", 100002, 8686000, 50111000), new DateTime(new DateTime().toDayNumber() + 1, 1000));
    }

    private ConnectionDetailsScreen open() throws InterruptedException {
        return openDetails(app, centralToMarket());
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return (AlertDialog) dialog;
    }

    /** Picks the entry of the push menu (the latest dialog) with the text. */
    private static void choose(String label) {
        AlertDialog menu = latestDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (String.valueOf(menu.getListView().getItemAtPosition(i)).startsWith(label)) {
                shadowOf(menu.getListView()).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    @Test
    public void detailsShowTheLegsWithTheirStopsExpandPageRefreshAndFollowUpdates() throws InterruptedException {
        ConnectionDetailsScreen screen = open();
        ConnectionList list = screen.journey;
        Connection first = screen.connection;

        // one stop row per leg end, starting at Central Station and ending at Market Square
        java.util.List<StopLineView> stops = new java.util.ArrayList<>();
        ExpandView leg = null;
        for (View row : screen.connectionAdapter.views) {
            if (row instanceof StopLineView) {
                stops.add((StopLineView) row);
            } else if (row instanceof ExpandView && leg == null) {
                leg = (ExpandView) row;
            }
        }
        // the message of the first leg's line (S 2) shows on its leg
        de.talnolor.ui.view.ProductLineView line = (de.talnolor.ui.view.ProductLineView) leg.contentView;
        assertEquals(View.VISIBLE, line.upperMessageList.getVisibility());
        assertTrue(line.closedJourneyAdapter.getLabel().toString().contains("Lift out of order"));
        StopLineView firstStop = stops.get(0);
        StopLineView lastStop = stops.get(stops.size() - 1);
        assertEquals("Central Station", firstStop.stopNameView.getText().toString().trim());
        assertEquals("Market Square", lastStop.stopNameView.getText().toString().trim());
        assertTrue(screen.connectionList.getChildCount() >= 3);
        // times, name and platform stand in their own cells, apart
        assertTrue(lastStop.arrivalTimeView.getRight() <= lastStop.stopNameView.getLeft());
        assertTrue(lastStop.arrivalPlatformView.getLeft() + lastStop.arrivalPlatformView.getTotalPaddingLeft() > lastStop.stopNameView.getRight());
        assertTrue(firstStop.departureTimeView.getTop() >= firstStop.stopNameView.getBottom());

        // every quick action shown lies within the bar
        for (int i = 0; i < screen.quickactions.getChildCount(); i++) {
            View button = screen.quickactions.getChildAt(i);
            assertTrue(button.getVisibility() != View.VISIBLE || (button.getWidth() > 0 && button.getRight() <= screen.quickactions.getWidth()));
        }

        // a leg opens its intermediate stops
        assertFalse(leg.isExpanded());
        leg.setExpanded(true);
        assertTrue(leg.isExpanded());
        assertEquals(leg.provider.views.size(), leg.expandedContainer.getChildCount());

        // the header pager shows the found connections, with the later page at its end
        int pages = list.getPageCount() + (list.isSorted() ? 1 : 0) + (list.hasMoreConnections() ? 1 : 0);
        assertEquals(pages, screen.headerPagerAdapter.getCount());
        assertEquals(View.VISIBLE, screen.headPager.getVisibility());

        // the menu's map entry shows the connection on the map, its list entry the details again
        assertTrue(screen.showMapAction.menuItem.isVisible());
        screen.showMapAction.action.run();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(screen.showingMap && screen.showListAction.menuItem.isVisible());
        screen.showListAction.action.run();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(screen.showingMap);

        // pull to refresh reconstructs the shown connection
        screen.new RefreshListener().onRefresh();
        waitUntil(() -> screen.connection != first);
        assertNotSame(first, screen.connection);
        assertEquals(first.getReconstructionKey(), screen.connection.getReconstructionKey());

        // the map draws the first leg in its line's colour (S 2)
        screen.quickactions.mapButton.performClick();
        idle();
        assertEquals(0xFF388E3C, screen.mapScreen.component.map.getPolylines().get(0).getColor());

        // the UPDATE_UI broadcast shows the state again (here: saved in my trips elsewhere)
        SharedStore.store(screen.connection, null);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        idle();
        assertTrue(screen.quickactions.saveButton.isSelected());
        SharedStore.remove(screen.connection, true);
    }

    @Test
    public void aFailingRefreshShowsItsErrorAndEndsTheRefresh() throws InterruptedException {
        ConnectionDetailsScreen screen = open();
        String url = MainConfig.current.properties.get("URL_HCI_SERVER", null);
        MainConfig.current.properties.put("URL_HCI_SERVER", "http://localhost:9/gate");
        try {
            screen.swipeRefresh.setRefreshing(true);
            screen.new RefreshListener().onRefresh();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertFalse(screen.swipeRefresh.isRefreshing());

            // a leg's journey whose stops cannot be loaded shows the app's own error text
            for (View row : screen.connectionAdapter.views) {
                if (row.getTag() instanceof ExtendedJourney && current() == screen) {
                    row.performClick();
                    idle();
                }
            }
            JourneyDetailsScreen journey = (JourneyDetailsScreen) current();
            waitUntil(() -> journey.detailsFragment.adapter != null && journey.detailsFragment.adapter.errorMessage != null);
            assertEquals(context.getString(R.string.haf_error_unknown), String.valueOf(journey.detailsFragment.adapter.errorMessage));
        } finally {
            MainConfig.current.properties.put("URL_HCI_SERVER", url);
        }
    }

    @Test
    public void shareByMailAndToTheCalendarCarryTheShareText() throws InterruptedException {
        ConnectionDetailsScreen screen = open();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "mail.Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        screen.quickactions.exportButton.performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Central Station"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(", 1 change, "));
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).contains("Market Square"));
        // the header (date, changes, duration) stands on its own line before the legs
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1].startsWith("1)"));

        screen.quickactions.calendarButton.performClick();
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertTrue(event.getStringExtra(CalendarContract.Events.DESCRIPTION).contains("Market Square"));
        assertEquals("Central Station", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // the title ends with the arrival time and platform, apart
        assertTrue(event.getStringExtra(CalendarContract.Events.TITLE).matches(".* \\d\\d:\\d\\d Pl\\. \\w+"));
    }

    @Test
    public void myTripsSaveRemoveWithUndoAndKeepTheTripAcrossARestart() throws InterruptedException {
        ConnectionDetailsScreen screen = open();
        Connection connection = screen.connection;
        assertEquals(View.VISIBLE, screen.quickactions.saveButton.getVisibility());

        screen.quickactions.saveButton.performClick();
        idle();
        assertTrue(SharedStore.isStored(connection));
        assertTrue(screen.quickactions.saveButton.isSelected());

        screen.quickactions.saveButton.performClick();
        idle();
        assertFalse(SharedStore.isStored(connection));
        // the snackbar's undo saves it again
        screen.new SaveClickListener().saveConnection();
        idle();
        assertTrue(SharedStore.isStored(connection));

        // a new Activity (and new stores read from the preferences) still has the trip
        app.finish();
        SharedStore.connectionCache = null;
        SharedStore.savedConnections = null;
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        assertTrue(SharedStore.isStored(connection));
        assertEquals("Market Square", SharedStore.getFavorites().findItem(connection).getData().getArrivalStop().getLocation().getName());

        // opened from the home screen's planned connections, the stored trip is refreshed and the
        // fresh one stays shown, also after a pull to refresh
        homescreen.HomeScreenFragment home = (homescreen.HomeScreenFragment) current();
        for (View module : home.moduleAdapter.modules) {
            if (module instanceof de.talnolor.home.view.HomeModulePlannedConnectionsView) {
                ((de.talnolor.home.view.HomeModulePlannedConnectionsView) module).connectionList.getChildAt(0).performClick();
            }
        }
        idle();
        ConnectionDetailsScreen stored = (ConnectionDetailsScreen) current();
        waitUntil(() -> !stored.isOfflineConnection());
        assertFalse(stored.isOfflineConnection());
        assertEquals(View.GONE, stored.offlineText.getVisibility());
        stored.new RefreshListener().onRefresh();
        Connection refreshed = stored.connection;
        waitUntil(() -> stored.connection != refreshed);
        assertFalse(stored.isOfflineConnection());
        assertEquals(View.GONE, stored.offlineText.getVisibility());
    }

    @Test
    public void alertsFromDetailsSubscribeRemindAndListInThePushMenu() throws InterruptedException {
        ConnectionDetailsScreen screen = open();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Connection connection = screen.connection;

        // connection push subscription: menu -> set connection alert -> stored on the server and here;
        // on a fresh start the device has no push user until the menu registers it
        assertTrue(PushRegistrationHandler.getInstance().getUserId(context).isEmpty());
        screen.quickactions.pushButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        choose(context.getString(R.string.haf_pushdialog_set_connection_alert));
        waitUntil(() -> Favorites.getInstance().getSubscriptionFor(connection) != null);
        assertNotNull(Favorites.getInstance().getSubscriptionFor(connection));

        // the menu of a subscribed connection offers deleting it and lists its messages (push_event)
        ShadowDialog.reset();
        screen.quickactions.pushButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog menu = latestDialog();
        assertEquals(context.getString(R.string.haf_pushdialog_delete_connection_alert), String.valueOf(menu.getListView().getItemAtPosition(0)));
        choose(context.getString(R.string.haf_pushdialog_show_messages) + " [0]");

        // commuter (interval) alert: set up in the alert screen, which closes once it is stored
        app.getNavigation().goBack();
        idle();
        ShadowDialog.reset();
        screen.quickactions.pushButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        choose(context.getString(R.string.haf_pushdialog_set_commuter_alert));
        reminder.ReminderScreen alert = (reminder.ReminderScreen) app.getNavigation().getCurrentScreen(true);
        assertTrue(alert.viewModel.abo.getValue() instanceof de.talnolor.data.IntervalPushAbo);
        alert.subscribeButton.performClick();
        waitUntil(() -> app.getNavigation().getCurrentScreen(true) == screen);
        assertTrue(app.getNavigation().getCurrentScreen(true) == screen);

        // reminder: set from the menu in the reminder settings, then deleted again
        ShadowDialog.reset();
        screen.quickactions.pushButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        choose(context.getString(R.string.haf_pushdialog_set_change_reminder));
        ReminderSettingsScreen settings = (ReminderSettingsScreen) app.getNavigation().getCurrentScreen(true);
        int leaveMinutes = settings.viewModel.reminder.getValue().leaveMinutes;
        assertEquals(context.getString(R.string.haf_reminder_settings_leave, leaveMinutes),
                ((android.widget.TextView) ((android.view.ViewGroup) settings.requireView()).getChildAt(0)).getText().toString());
        ((android.view.ViewGroup) settings.requireView()).getChildAt(1).performClick();
        idle();
        assertTrue(ReminderManager.getInstance(context).hasReminders(connection));

        ShadowDialog.reset();
        screen.quickactions.pushButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        choose(context.getString(R.string.haf_pushdialog_delete_reminders));
        assertFalse(ReminderManager.getInstance(context).hasReminders(connection));
    }

    @Test
    public void aLegOpensItsJourneyWithTheStopsFromTheServer() throws Exception {
        ConnectionDetailsScreen screen = open();
        int entries = screen.actionItems.size();
        // the connection's map, shown and closed before: the journey's map does not draw it
        screen.showMapAction.action.run();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.showListAction.action.run();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ExtendedJourney section = null;
        for (View row : screen.connectionAdapter.views) {
            if (section == null && row.getTag() instanceof ExtendedJourney) {
                section = (ExtendedJourney) row.getTag();
                row.performClick();
                idle();
            }
        }
        JourneyDetailsScreen journey = (JourneyDetailsScreen) current();
        waitUntil(() -> journey.detailsFragment.adapter != null && !journey.detailsFragment.adapter.items.isEmpty());
        java.util.List<StopWrapper> stops = journey.detailsFragment.adapter.items;
        assertTrue(stops.size() >= 2);
        assertEquals(journey.journey.getAllStops().getLegCount(), stops.size());
        assertEquals(section.getDepartureStop().getLocation().getName(), journey.stop.getLocation().getName());
        assertTrue(journey.detailsFragment.recyclerView.getAdapter().getItemCount() >= stops.size());
        assertTrue(journey.detailsFragment.headerItems.getLabel().toString().contains("Lift out of order"));

        // its map: a line through all its stops, in the line's colour
        new app.screens.JourneyDetailsAction(journey, 0).run();
        idle();
        assertEquals(1, journey.mapScreen.component.map.getPolylines().size());
        assertEquals(stops.size(), journey.mapScreen.component.map.getPolylines().get(0).getPoints().size());
        assertEquals(section.getIcon().getBackgroundColor(), journey.mapScreen.component.map.getPolylines().get(0).getColor());
        assertEquals(stops.size(), journey.mapScreen.component.map.getMarkers().size());
        new app.screens.JourneyDetailsAction(journey, 1).run();
        idle();
        // the maps of the details and the journey name no scope: the Activity keeps neither
        java.lang.reflect.Field kept = androidx.lifecycle.ViewModelStore.class.getDeclaredField("mMap");
        kept.setAccessible(true);
        java.util.Collection<?> models = ((java.util.Map<?, ?>) kept.get(app.getViewModelStore())).values();
        assertFalse(models.contains(journey.mapScreen.viewModel) || models.contains(screen.mapViewModel));

        // its first stop serves as the start of a new request in the planner
        assertEquals(View.VISIBLE, journey.useAsDepartureButton.getVisibility());
        journey.useAsDepartureButton.performClick();
        idle();
        assertEquals(stops.get(0).stop.getLocation().getName(), ConnectionService.getRequest().startLocation.getName());
        assertTrue(ConnectionService.getRequest().journey == journey.journey);

        // back in the journey, taken as my train: it opens in the my-train stack, and back leads to the journey
        app.getNavigation().goBack();
        idle();
        assertTrue(current() == journey);
        assertEquals(View.VISIBLE, journey.takeAsMyTrainButton.getVisibility());
        journey.takeAsMyTrainButton.performClick();
        idle();
        assertTrue(current() instanceof app.screens.MyTrainDetailsFragment);
        app.onBackPressed();
        idle();
        assertTrue(current() == journey);

        // back in the details: their menu entries stand once
        app.onBackPressed();
        idle();
        assertTrue(current() == screen);
        assertEquals(entries, screen.actionItems.size());
    }

    @Test
    public void lineInfoLoadsTheLineOfALeg() throws InterruptedException {
        ConnectionDetailsScreen screen = open();
        ExtendedJourney section = null;
        for (View row : screen.connectionAdapter.views) {
            if (section == null && row.getTag() instanceof ExtendedJourney) {
                section = (ExtendedJourney) row.getTag();
            }
        }
        LineInfoScreen info = new LineInfoScreen(new ProductInfo(section));
        app.getNavigation().showScreen(info, 7);
        idle();
        waitUntil(() -> info.messageList.adapter != info.messageAdapter);
        assertTrue(info.messageList.adapter != info.messageAdapter);
        assertEquals(View.GONE, info.loadingView.getVisibility());
    }

    @Test
    public void aLegWhoseProductChangesAtAStopNamesEachProductForItsStops() {
        // Airport - Stadium - Central Station on RE 1; the server says RE 2 departs from Stadium
        HciConnection con = StandInTrips.tomorrow(context);
        Gson gson = new Gson();
        JsonObject common = gson.toJsonTree(con.common).getAsJsonObject();
        JsonObject hci = gson.toJsonTree(con.hciConnection).getAsJsonObject();
        JsonArray products = common.getAsJsonArray("prodL");
        JsonObject jny = hci.getAsJsonArray("secL").get(0).getAsJsonObject().getAsJsonObject("jny");
        JsonObject other = products.get(jny.get("prodX").getAsInt()).deepCopy().getAsJsonObject();
        other.addProperty("name", "RE 2");
        products.add(other);
        jny.getAsJsonArray("stopL").get(1).getAsJsonObject().addProperty("dProdX", products.size() - 1);

        ConnectionJourney leg = new ConnectionJourney(con,
                gson.fromJson(hci, HCIConnection.class),
                gson.fromJson(common, HCICommon.class), 0);
        assertEquals(2, leg.getWarnings().size());
        assertEquals("RE 1", leg.getWarnings().get(0).getItem());
        assertEquals("RE 2", leg.getWarnings().get(1).getItem());
    }
}
