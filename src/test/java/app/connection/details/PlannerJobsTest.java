/*
 * Robolectric tests that open TalnolorApp on its "planner" stack and run the trip planner against
 * TestServer the way a user would, through input clicks, the location search, menus, dialogs, list
 * rows and touch events. Every helper idles the main looper after acting, because Robolectric runs
 * posted work only then; work done off the main thread (searchTask, tariffTask) is polled with
 * short sleeps. The request kept in ConnectionService is static, so it is cleared before each
 * activity is built, and tests read it back through ConnectionService.getRequest() to check what
 * the screens changed. The tests cover search with paging, sorting and details, validation, menu
 * actions, options, products and profiles.
 */
package app.connection.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.Connection;
import app.api.DateTime;
import app.api.JourneySection;
import app.base.BaseScreen;
import app.base.ProgressView;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;
import app.profile.ProfileInfo;
import app.profile.ProfileStorage;
import app.screens.LineFilterScreen;
import app.screens.LocationSearchScreen;
import app.screens.LocationSearchScreenTest;
import app.screens.NewProfileFragment;
import app.screens.ProfileListFragment;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionResultScreen;

/**
 * The trip planner's jobs, from the planner stack of TalnolorApp against the timetable server
 * stand-in: request and search, results, options, profiles, and the input the search checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannerJobsTest {
    /**
     * Built anew for each test; all navigation lookups go through it.
     */
    private TalnolorApp app;

    @Before
    public void setUp() {
        TestServer.start();
        // The planner's request is static and outlives each test's app.
        ConnectionService.requestData.request = null;
        // The stack extra makes the activity start on the planner, so the first screen is the
        // ConnectionRequestFragment that planner() casts to.
        Intent intent = new Intent(TalnolorApp.ACTION_SHOW_STACK, null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                .putExtra(TalnolorApp.EXTRA_STACK, "planner");
        app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every helper works on whatever screen is on top right now, so each one re-reads it after
     * navigating.
     */
    private BaseScreen current() {
        return app.getNavigation().getCurrentScreen(true);
    }

    /** Types the name into the location search on top and picks its first match. */
    private void pick(String name) throws InterruptedException {
        // The cast fails at once if the top screen is not the location search, which points the
        // failure at the step that did not open it.
        LocationSearchScreen search = (LocationSearchScreen) current();
        search.searchInput.setText(name);
        LocationSearchScreenTest.waitFor(search);
        // Clicks the first row of the match list, which chooses that location and closes the
        // search.
        shadowOf((ListView) search.requireView().findViewById(R.id.list_location_search)).performItemClick(0);
        idle();
    }

    private ConnectionResultScreen waitForResults() throws InterruptedException {
        ConnectionResultScreen results = (ConnectionResultScreen) current();
        // Polls up to 300 times at 20 ms, about 6 seconds, while the search runs; a timeout does
        // not fail here, the assertions on the results do.
        for (int i = 0; i < 300 && results.searchTask != null; i++) {
            Thread.sleep(20);
            idle();
        }
        // One more idle lets the results posted at the end of the search reach the list.
        idle();
        return results;
    }

    private ConnectionRequestFragment planner() {
        return (ConnectionRequestFragment) current();
    }

    /**
     * Runs the matching entry's action directly from actionItems rather than through a toolbar
     * view, and fails if the screen offers no entry with that title.
     */
    private void runMenu(int titleRes) {
        for (ProgressView entry : current().actionItems) {
            if (entry.titleRes == titleRes) {
                entry.action.run();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + titleRes);
    }

    /** Picks the start and the target by the names typed into the location search. */
    private void request(String start, String target) throws InterruptedException {
        // Each input click opens the location search, and pick brings the planner back to the top
        // before the next input is clicked.
        planner().requireView().findViewById(R.id.input_start).performClick();
        idle();
        pick(start);
        planner().requireView().findViewById(R.id.input_target).performClick();
        idle();
        pick(target);
    }

    private ConnectionResultScreen search() throws InterruptedException {
        planner().requireView().findViewById(R.id.button_search).performClick();
        idle();
        return waitForResults();
    }

    @Test
    public void aRequestFromStartToTargetListsConnectionsPagesLaterSortsAndOpensOneInItsDetails() throws InterruptedException {
        request("central", "market");
        // The typed fragments "central" and "market" must resolve to the server's full location
        // names.
        assertEquals("Central Station", ConnectionService.getRequest().startLocation.getName());
        assertEquals("Market Square", ConnectionService.getRequest().target.getName());

        // from 10:00 tomorrow: S 2, then Tram 7 (every day)
        ConnectionService.getRequest().requestTime = new DateTime(new DateTime().toDayNumber() + 1, 1000);
        ConnectionResultScreen results = search();
        // getPageCount is used here, and in the loops below, as the number of connections held.
        int found = results.soTHintHolder.getPageCount();
        assertTrue(found > 0);
        ListView list = results.requireView().findViewById(R.id.list_connections);
        // Builds the first row straight from the adapter, without waiting for the list to lay out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1 change", ((android.widget.TextView) row.findViewById(R.id.text_connection_changes)).getText().toString());
        // the connections hold tariffs: the swipe refresh is on, and a tariff missing from one is loaded
        assertTrue(results.refreshLayout.isEnabled());
        Connection first = results.soTHintHolder.getConnection(0);
        // The tariff is removed from the first connection so that the updater has one to load;
        // tariffTask is polled as searchTask is.
        first.setTariff(null);
        new ConnectionDetailsUpdater(results, false).run();
        for (int i = 0; i < 300 && results.tariffTask != null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(first.getTariff());

        // The click on results.connection asks for later connections; after the wait the count
        // must be larger than before.
        results.connection.performClick();
        results = waitForResults();
        assertTrue(results.soTHintHolder.getPageCount() > found);

        results.requireView().findViewById(R.id.button_sort).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // "Duration"
        idle();
        // Each pair of neighbouring rows must be in non-decreasing order of duration.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(((Connection) list.getAdapter().getItem(i - 1)).getDuration() <= ((Connection) list.getAdapter().getItem(i)).getDuration());
        }

        // A click on the first row must open that connection's details on top.
        shadowOf(list).performItemClick(0);
        idle();
        assertTrue(current() instanceof ConnectionDetailsScreen);
    }

    @Test
    public void aSearchWithoutTargetNamesTheMissingInputAndSearchesNothing() throws InterruptedException {
        planner().requireView().findViewById(R.id.input_start).performClick();
        idle();
        pick("central");
        // Only the start is set; the search must show the missing-target toast and stay on the
        // request screen.
        planner().requireView().findViewById(R.id.button_search).performClick();
        idle();
        assertEquals(app.getString(R.string.haf_error_validator_incomplete_target), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof ConnectionRequestFragment);
    }

    @Test
    public void theMenuClearsTheTimeOrAllInputAndTakesMeHome() throws InterruptedException {
        // without a current journey, "my train as departure" is not offered
        assertTrue(!planner().myTrainItem.visible);
        request("central", "market");
        planner().requireView().findViewById(R.id.input_time).performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:00 confirmed in the time picker is stored as 900.
        time.updateTime(9, 0);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(900, ConnectionService.getRequest().getRequestTime().getTimeOfDay());
        // Clearing only the time is the menu's action when RESET_INPUT_COMPLETE is off.
        new PlannerActionTask(planner(), 3).run();
        idle();
        assertNull(ConnectionService.getRequest().getRequestTime());
        assertEquals("Market Square", ConnectionService.getRequest().target.getName());

        // The menu's clear action removes both start and target.
        runMenu(R.string.haf_action_clear_input);
        assertNull(ConnectionService.getRequest().startLocation);
        assertNull(ConnectionService.getRequest().target);

        // Permission, an enabled GPS provider and a last known position stamped with the current
        // time are set so that take-me-home has a start position; the home location is then stored
        // in the app settings.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = app.getSystemService(android.location.LocationManager.class);
        android.location.Location position = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        position.setLongitude(8.6821);
        position.setLatitude(50.1071);
        position.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, position);
        de.talnolor.data.Location home = new de.talnolor.data.Location("Market Square");
        home.setType(1);
        de.talnolor.app.AppSettings.getInstance().setTakeMeHomeLocation(home);

        // The action searches at once and lands on the results; the target shown must be the
        // stored home.
        runMenu(R.string.haf_action_take_me_home);
        ConnectionResultScreen results = waitForResults();
        assertTrue(results.soTHintHolder.getPageCount() > 0);
        assertEquals("Market Square", results.scopeName.target.getName());
    }

    @Test
    public void optionsSetAViaWithItsStayAndALineFilterAndResetTheRestForTheNextSearch() throws InterruptedException {
        request("university", "harbour");
        runMenu(R.string.haf_options);
        // The options menu opens ConnectionOptionsFragment on top; the request from above is what
        // its values start from.
        ConnectionOptionsFragment options = (ConnectionOptionsFragment) current();

        View container = options.requireView().findViewById(R.id.layout_options_container);
        // The via field is found by its text, the via title followed by " 1".
        clickButtonTitled(container, app.getString(R.string.haf_via_title) + " 1");
        pick("old town");
        // Re-read because the location search was on top in between; currentValue must now hold
        // the picked via.
        options = (ConnectionOptionsFragment) current();
        assertEquals("Old Town", options.currentValue().viaLocations[0].getName());

        // ViaDurationPicker is an inner class, so it is built on this options instance; item 0 is
        // the first via.
        options.new ViaDurationPicker().onItemClick(0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's NumberPicker is found by type; 15 is set and confirmed, giving a 15 minute
        // stay at the first via.
        NumberPicker picker = (NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class::isInstance);
        assertEquals(5999, picker.getMaxValue());
        picker.setValue(15);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(15, options.currentValue().viaDurations[0]);

        clickButtonTitled(options.requireView().findViewById(R.id.layout_options_container), app.getString(R.string.haf_option_line_filter));
        LineFilterScreen lineFilter = (LineFilterScreen) current();
        // Exclude mode plus the text "T7" must leave "T7" as the first filtered line back on the
        // options screen.
        lineFilter.requireView().findViewById(R.id.line_filter_exclude).performClick();
        ((EditText) lineFilter.requireView().findViewById(R.id.input_line_filter)).setText("T7");
        // the toolbar's up arrow keeps the edits as back does
        app.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        options = (ConnectionOptionsFragment) current();
        assertEquals("T7", options.currentValue().journeyFilterLines[0]);

        // The direct connection box is found by its label; after the click the option is on, and
        // reset turns off both the option and the box.
        android.widget.CheckBox direct = (android.widget.CheckBox) find(options.requireView(), v -> v instanceof android.widget.CheckBox
                && app.getString(R.string.haf_option_direct_connection).contentEquals(((android.widget.CheckBox) v).getText()));
        direct.performClick();
        idle();
        assertTrue(options.currentValue().getBooleanOption("directConnection"));
        runMenu(de.talnolor.common.R.string.haf_reset);
        assertTrue(!options.currentValue().getBooleanOption("directConnection") && !direct.isChecked());

        // Back on the planner the request keeps the via, its stay and the excluding line filter,
        // while the reset option stays off.
        app.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        JourneyRequest request = ConnectionService.getRequest();
        assertEquals("Old Town", request.viaLocations[0].getName());
        assertEquals(15, request.viaDurations[0]);
        assertEquals("T7", request.journeyFilterLines[0]);
        assertTrue(!request.journeyFilterLinesInclude && !request.getBooleanOption("directConnection"));

        // the search (at 9:00, while all lines run) passes Old Town with a stay of 15 minutes at least, and takes no Tram 7
        request.requestTime = DateTime.fromDateAndTime(new DateTime().toDayNumber(), 900);
        ConnectionResultScreen results = search();
        assertTrue(results.soTHintHolder.getPageCount() > 0);
        // each row shows the duration from the departure to the arrival, here over an hour
        ListView list = results.requireView().findViewById(R.id.list_connections);
        View row = list.getAdapter().getView(0, null, list);
        // The first row's duration text must read "1:01".
        assertEquals("1:01", ((android.widget.TextView) row.findViewById(R.id.text_connection_duration)).getText().toString());
        // For each connection, Old Town's arrival is kept in minutes and the next section's
        // departure gives the stay; 0912 and 0930 are 552 and 570, a stay of 18. The stay test
        // comes before the Old Town test, so it uses the section after Old Town, and a connection
        // that never reaches Old Town keeps stay at -1 and fails.
        for (int i = 0; i < results.soTHintHolder.getPageCount(); i++) {
            Connection connection = results.soTHintHolder.getConnection(i);
            int arrival = -1;
            int stay = -1;
            for (int s = 0; s < connection.getSectionCount(); s++) {
                JourneySection section = connection.getSection(s);
                assertTrue(section.getName(), !section.getName().startsWith("Tram"));
                if (arrival >= 0 && stay < 0) {
                    stay = minutes(section.getDepartureStop().getDepartureTime()) - arrival;
                }
                if ("Old Town".equals(section.getArrivalStop().getLocation().getName())) {
                    arrival = minutes(section.getArrivalStop().getArrivalTime());
                }
            }
            assertTrue("stay " + stay, stay >= 15);
        }
    }

    @Test
    public void theProductCheckBoxesChooseTheProductsOfTheSearch() throws InterruptedException {
        request("university", "central");
        runMenu(R.string.haf_options);
        // Each click changes the state of the box with that label; the existing comment below
        // gives the state this leaves.
        for (String product : new String[] {"Trains", "Tram", "Bus"}) {
            find(current().requireView(), v -> v instanceof android.widget.CheckBox && product.contentEquals(((android.widget.CheckBox) v).getText())).performClick();
        }
        // Back returns to the planner keeping the changed products.
        app.onBackPressed();
        idle();
        ConnectionService.getRequest().requestTime = new DateTime(new DateTime().toDayNumber() + 1, 1000);
        ConnectionResultScreen results = search();
        // only "City rail" is checked: the S 2 trips are found, and nothing else
        assertTrue(results.soTHintHolder.getPageCount() > 0);
        for (int i = 0; i < results.soTHintHolder.getPageCount(); i++) {
            // The first section of every connection found must be "S 2".
            assertEquals("S 2", results.soTHintHolder.getConnection(i).getSection(0).getName());
        }
    }

    /** HHMM of a stop time to minutes. */
    private static int minutes(int time) {
        return time / 100 * 60 + time % 100;
    }

    @Test
    public void aProfileIsSavedUnderItsNameSelectedDeletedByLongPressAndRestoredAfterASwipe() throws InterruptedException {
        runMenu(R.string.haf_options);
        ConnectionOptionsFragment options = (ConnectionOptionsFragment) current();
        // Save opens NewProfileFragment; its button must carry the save title, and creating stores
        // "Work" and makes it the active profile.
        options.requireView().findViewById(R.id.button_profile_save).performClick();
        idle();
        NewProfileFragment newProfile = (NewProfileFragment) current();
        newProfile.nameEdit.editText.setText("Work");
        assertEquals(app.getString(R.string.haf_profiles_save_title), ((android.widget.Button) newProfile.createButton).getText().toString());
        newProfile.createButton.performClick();
        idle();
        ProfileStorage store = ProfileStorage.getRepository();
        assertTrue(store.hasProfile("Work"));
        assertEquals("Work", store.getActiveProfile().name);

        // a profile stored beside the screen shows after the options screen's refresh
        store.store.edit().putString("Leisure", named("Leisure").requestParams.serialize()).commit();
        runMenu(R.string.haf_options);
        options = (ConnectionOptionsFragment) current();
        options.onRefreshRequested();
        options.requireView().findViewById(R.id.button_profile_select).performClick();
        idle();
        ProfileListFragment list = (ProfileListFragment) current();
        ListView rows = list.requireView().findViewById(R.id.list_profiles);
        assertEquals(2, rows.getAdapter().getCount());

        // Row 0 is "Leisure"; calling the adapter's click listener with a freshly built row
        // selects it.
        View leisure = rows.getAdapter().getView(0, null, rows);
        list.adapter.clickListener.onClick(leisure);
        idle();
        assertEquals("Leisure", store.getActiveProfile().name);

        // a swipe across the row of "Work" deletes it, and selects nothing
        View work = rows.getChildAt(1);
        long time = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 20, 0}, {MotionEvent.ACTION_MOVE, 150, 20}, {MotionEvent.ACTION_UP, 300, 40}}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(time, time + step[2], step[0], step[1], work.getTop() + 10, 0));
        }
        idle();
        assertTrue(!store.hasProfile("Work"));
        assertEquals("Leisure", store.getActiveProfile().name);
        // undoDelete brings the swiped profile back, so it can then be deleted the other way.
        store.undoDelete();
        assertTrue(store.hasProfile("Work"));

        // A long press asks for confirmation; the positive button deletes "Work".
        list.adapter.longClickListener.onLongClick(rows.getAdapter().getView(1, null, rows));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!store.hasProfile("Work"));
    }

    /**
     * A profile around an empty request, only its name set; its serialized parameters fill the
     * store entry written above.
     */
    private static ProfileInfo named(String name) {
        ProfileInfo profile = new ProfileInfo(new JourneyRequest(null, null, null));
        profile.name = name;
        return profile;
    }

    /**
     * The title usually sits in a child of the clickable row, so the search climbs parents until
     * one is clickable.
     */
    private void clickButtonTitled(View root, String title) {
        View button = find(root, v -> v instanceof android.widget.TextView && title.contentEquals(((android.widget.TextView) v).getText()));
        assertNotNull(title, button);
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        idle();
    }

    /**
     * Depth-first in child order; returns the first view that matches, checking the view itself
     * before its children, or null.
     */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
