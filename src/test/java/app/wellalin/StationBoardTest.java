/*
 * Exercises the station board stack end to end under Robolectric against TestServer. setUp builds
 * the activity on the "stationtable" stack. Each test picks Central Station through the location
 * search and runs the online search into a LocationScreen. Static helpers (idle, waitForBoard,
 * texts, shownLines) are also used by the other board tests: they drain the main looper and poll
 * with short sleeps, because results arrive from outside it, then read the laid-out views as
 * '|'-joined text. The tests cover the time pickers and options, paging with "later", the product
 * filter, countdown and grouping options, arrivals, input errors, and the info tab with line
 * status and line info.
 */
package app.wellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.DateTime;
import app.base.BaseScreen;
import app.screens.LocationSearchScreen;
import app.screens.LocationSearchScreenTest;

import de.talnolor.android.R;
import de.talnolor.data.ResourceStatus;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.StationTableMode;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;

/** The station board from the app's "stationtable" stack, against the timetable server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StationBoardTest {
    /**
     * A fresh activity for each test, built in setUp.
     */
    private TalnolorApp app;

    @Before
    public void setUp() {
        TestServer.start();
        Intent intent = new Intent("ACTION_SHOW_STACK", null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                .putExtra("EXTRA_STACK", "stationtable");
        app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
    }

    static void idle() {
        // Runs the main looper's pending tasks, so clicks, navigation and posted results take
        // effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until the shown board has its result (searches run on their own thread). */
    static void waitForBoard(LocationScreen board) throws InterruptedException {
        // At most 300 rounds of 20 ms (about 6 s); a timeout ends the loop without failing,
        // leaving the caller's assertions to catch it.
        for (int i = 0; i < 300; i++) {
            idle();
            // Reads the source matching board.mode, so after a switch to arrivals the wait covers
            // the arrival result, not the departure one.
            app.api.Resource<?> r = (board.mode == StationTableMode.ARRIVAL ? board.viewModel.sources.arrival : board.viewModel.sources.departure).getValue();
            // Either SUCCESS or ERROR ends the wait; a null value means nothing has been posted
            // yet and counts as still waiting.
            if (r != null && r.status != ResourceStatus.LOADING) {
                break;
            }
            Thread.sleep(20);
        }
        // A final idle runs what the posted result triggered, such as rebinding the list.
        idle();
    }

    /**
     * Concatenates every TextView's text followed by '|' depth first, for example "RE 1|Harbour|".
     * Hidden views are included, unlike in shownLines.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private BaseScreen current() {
        return app.getNavigation().getCurrentScreen(true);
    }

    /**
     * Runs the online search and waits for its result, then measures and lays out the list so its
     * rows exist as child views for texts.
     */
    private LocationScreen searchBoard(WellaLinScreen screen) throws InterruptedException {
        screen.rootView.findViewById(R.id.button_search_online).performClick();
        idle();
        LocationScreen board = (LocationScreen) current();
        waitForBoard(board);
        board.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        board.list.layout(0, 0, 1080, 20000);
        return board;
    }

    /** Searches the station by name on the search screen the station field opens, and picks it. */
    private void pickStation(WellaLinScreen screen, String name) throws InterruptedException {
        pick(screen, screen.stationTextView, name);
    }

    /**
     * The field opens the location search, the first result is picked, and the assertion checks
     * that navigation came back to the same screen instance.
     */
    private void pick(WellaLinScreen screen, View field, String name) throws InterruptedException {
        field.performClick();
        idle();
        LocationSearchScreen search = (LocationSearchScreen) current();
        search.searchInput.setText(name);
        LocationSearchScreenTest.waitFor(search);
        ListView results = search.requireView().findViewById(R.id.list_location_search);
        shadowOf(results).performItemClick(0);
        idle();
        assertTrue(current() == screen);
    }

    @Test
    public void pickedStationShowsItsDeparturesArrivalsAndTheOptionsChangeTheRows() throws InterruptedException {
        WellaLinScreen screen = (WellaLinScreen) current();
        assertEquals("stationtable", screen.stackName);

        pickStation(screen, "central");
        assertEquals("Central Station", screen.stationTextView.getText().toString());
        // the time field opens the date and time picker: today at 10:00 (the timetable runs from 5:00 to midnight)
        screen.rootView.findViewById(R.id.text_wellalin_time).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The check compares the day and the hhmm time of day, for example the current day
        // followed by " 1000".
        assertEquals(new DateTime().getDay() + " 1000", screen.getRequestParams().requestTime.getDay() + " " + screen.getRequestParams().requestTime.getTimeOfDay());

        // the request options (raw haf_gui_station_table_options) open on their own screen; reset clears the products
        screen.optionsButton.performClick();
        idle();
        assertTrue(current() instanceof app.options.OptionsScreen);
        // Clicks the view tagged with the Integer 0 on the options screen; after going back the
        // products field must be non-empty, and reset must make it the empty string.
        current().requireView().findViewWithTag(0).performClick();
        app.getNavigation().goBack();
        idle();
        assertTrue(current() == screen);
        assertFalse(screen.getRequestParams().productsField.isEmpty());
        screen.rootView.findViewById(R.id.button_wellalin_reset_options).performClick();
        assertEquals("", screen.getRequestParams().productsField);
        LocationScreen board = searchBoard(screen);
        String rows = texts(board.list);
        assertTrue(rows, rows.contains("North Park"));
        assertTrue(rows, rows.contains("Harbour"));
        // the messages of a line (RE 1) and of one of its trips (RE 1 at 10:34)
        assertTrue(rows, rows.contains("Construction work") && rows.contains("Short train"));
        app.api.ResultList page = board.viewModel.sources.departure.getValue().data;
        // The last row's hhmm departure, against which the next page is checked.
        int lastTime = page.get(page.size() - 1).getFirstStop().getDepartureTime();

        // "later" loads the page from a minute after the last departure
        board.list.findViewById(R.id.button_stationtable_later).performClick();
        waitForBoard(board);
        page = board.viewModel.sources.departure.getValue().data;
        assertTrue(page.size() > 0);
        // The next page must start strictly after the last departure shown so far.
        assertTrue(page.get(0).getFirstStop().getDepartureTime() > lastTime);

        // the options: the product filter bar, only the first product group
        board.requireView().findViewById(R.id.button_stationtable_options).performClick();
        idle();
        assertEquals(View.VISIBLE, board.optionsLayout.getVisibility());
        board.options.productFilterBar.adapter.buttons.get(0).performClick();
        idle();
        board.requireView().findViewById(R.id.button_stationtable_options).performClick();
        idle();
        // A non-zero mask shows a product filter is set; the rows then keep RE 1 but no S 2.
        int mask = board.viewModel.options.productFilter.getValue();
        assertTrue(mask != 0);
        String filtered = texts(board.list);
        assertTrue(filtered, filtered.contains("RE 1") && !filtered.contains("S 2"));

        // times or countdown
        assertTrue(filtered, filtered.contains(":"));
        board.options.countdownRadio.performClick();
        idle();
        // Laid out again so the rows rebind in the new display mode before texts reads them.
        board.list.layout(0, 0, 1080, 20000);
        idle();
        String countdown = texts(board.list);
        assertTrue(countdown, countdown.contains("min"));

        // chronological instead of grouped by line
        board.options.chronoRadio.performClick();
        idle();
        assertFalse(board.viewModel.options.groupByLine.getValue());

        // arrivals
        board.requireView().findViewById(R.id.button_mode_arrival).performClick();
        // After the click the board is in arrival mode, so waitForBoard waits for the arrival
        // source.
        waitForBoard(board);
        assertEquals(ResourceStatus.SUCCESS, board.viewModel.sources.arrival.getValue().status);
        // the first RE 1 to arrive after 10:00 comes from the Airport (towards Harbour)
        page = board.viewModel.sources.arrival.getValue().data;
        int i = 0;
        // Skips to the first RE 1 in the arrival page; without one, the index runs past the page's
        // end.
        while (!page.get(i).getName().equals("RE 1")) {
            i++;
        }
        assertEquals("Airport", page.get(i).getOrigin());
    }

    @Test
    public void laterKeepsTheShownDeparturesWhileTheNextPageLoads() throws InterruptedException {
        WellaLinScreen screen = (WellaLinScreen) current();
        pickStation(screen, "central");
        screen.timeModel.setTime(new DateTime(new DateTime().toDayNumber(), 1000));
        LocationScreen board = searchBoard(screen);
        assertTrue(texts(board.list), texts(board.list).contains("North Park"));

        // while the later page loads, the departures shown so far stay
        board.list.findViewById(R.id.button_stationtable_later).performClick();
        // Read right after the click without idling, so the LOADING state is seen before the next
        // page arrives, while the adapter still holds more than one row.
        assertEquals(ResourceStatus.LOADING, board.viewModel.sources.departure.getValue().status);
        assertTrue(board.adapter.getItemCount() > 1);
        waitForBoard(board);
    }

    @Test
    public void searchWithoutStationOrWithTheStationAsDirectionShowsTheInputError() throws InterruptedException {
        WellaLinScreen screen = (WellaLinScreen) current();
        // Without a station the search stays on the same screen and shows the incomplete-station
        // toast.
        screen.rootView.findViewById(R.id.button_search_online).performClick();
        idle();
        assertTrue(current() == screen);
        assertEquals(RuntimeEnvironment.getApplication().getString(de.talnolor.common.R.string.haf_error_validator_incomplete_station), ShadowToast.getTextOfLatestToast());

        pickStation(screen, "central");
        // The direction is set to the same station, which gives the equivalent-input toast instead
        // of a board.
        pick(screen, screen.rootView.findViewById(R.id.button_wellalin_direction), "central");
        screen.rootView.findViewById(R.id.button_search_online).performClick();
        idle();
        assertTrue(current() == screen);
        assertEquals(RuntimeEnvironment.getApplication().getString(de.talnolor.common.R.string.haf_equivalent_station_table_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoTabListsTheLinesOfTheStationWithTheirStatus() throws InterruptedException {
        WellaLinScreen screen = (WellaLinScreen) current();
        pickStation(screen, "central");
        LocationScreen board = searchBoard(screen);
        board.requireView().findViewById(R.id.button_mode_info).performClick();
        idle();
        app.stationinfo.BarGraphSorter info = waitForLines(board);
        View products = info.requireView().findViewById(R.id.list_location_products);
        String lines = texts(products);
        // the product groups of the lines at the station
        assertEquals(3, info.locationProductsAdapter.getCount());
        assertTrue(lines, lines.contains("Train") && lines.contains("S") && lines.contains("Bus"));

        // a product group opens the status rows of its lines
        ViewGroup group = (ViewGroup) ((ViewGroup) products).getChildAt(0);
        // A closed group shows no status row, so shownLines gives ""; clicking its first child
        // opens it and shows RE 1.
        assertEquals("", shownLines(group));
        group.getChildAt(0).performClick();
        idle();
        assertEquals("RE 1|", shownLines(group));

        // the tariff links of the station; the toolbar keeps the board's title
        TextView tickets = info.requireView().findViewById(R.id.button_tariff_link);
        assertTrue(tickets.isShown());
        assertEquals("Tickets from Central Station", tickets.getText().toString());
        assertEquals("Day tickets from Central Station", ((TextView) info.requireView().findViewById(R.id.button_tariff_link_secondary)).getText().toString());
        assertEquals("Central Station", app.getSupportActionBar().getTitle());
        // the line's name shows in its colours, and the line with messages opens its line info
        TextView signet = group.findViewById(R.id.line_status_signet);
        // The signet must carry the line's exact ARGB background and text colours.
        assertEquals(0xFFD32F2F, ((android.graphics.drawable.ColorDrawable) signet.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, signet.getCurrentTextColor());
        ((View) signet.getParent()).performClick();
        idle();
        app.screens.LineInfoScreen lineInfo = waitForLineInfo();
        assertEquals("RE 1", ((de.talnolor.location.info.LineStatusLineView) lineInfo.requireView().findViewById(R.id.line_status_head)).product.getName());
        assertTrue(texts(lineInfo.messageList), texts(lineInfo.messageList).contains("Construction work"));

        // back from the line info the station info shows again, and opens the line info of another line (S 2)
        app.onBackPressed();
        idle();
        assertTrue(current() == board);
        board.requireView().findViewById(R.id.button_mode_info).performClick();
        idle();
        info = waitForLines(board);
        assertTrue(info.isVisible());
        group = (ViewGroup) ((ViewGroup) info.requireView().findViewById(R.id.list_location_products)).getChildAt(1);
        group.getChildAt(0).performClick();
        idle();
        assertEquals("S 2|", shownLines(group));
        ((View) group.findViewById(R.id.line_status_signet).getParent()).performClick();
        idle();
        lineInfo = waitForLineInfo();
        assertEquals("S 2", ((de.talnolor.location.info.LineStatusLineView) lineInfo.requireView().findViewById(R.id.line_status_head)).product.getName());
    }

    /** The board's station info, once its lines have loaded (they load in the background). */
    private static app.stationinfo.BarGraphSorter waitForLines(LocationScreen board) throws InterruptedException {
        // Waits until loading is exactly FALSE; a null value counts as still loading. At most 300
        // rounds of 20 ms, with a final idle.
        app.stationinfo.BarGraphSorter info = board.infoScreen;
        for (int i = 0; i < 300 && !Boolean.FALSE.equals(info.stationViewModel.locationData.loading.getValue()); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        return info;
    }

    /** The line info on top, once loaded. */
    private app.screens.LineInfoScreen waitForLineInfo() throws InterruptedException {
        // The cast requires the line info to be on top; the loop ends once its loading view is
        // GONE or after 300 rounds of 20 ms, with no final idle.
        app.screens.LineInfoScreen lineInfo = (app.screens.LineInfoScreen) current();
        for (int i = 0; i < 300 && lineInfo.loadingView.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            idle();
        }
        return lineInfo;
    }

    /** The lines of the status rows shown under a view. */
    static String shownLines(View view) {
        // isShown is false if this view or any ancestor is not visible, so a closed group yields
        // "".
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof de.talnolor.location.info.LineStatusLineView) {
            // A status row gives its product's name and '|' without looking into its children.
            return ((de.talnolor.location.info.LineStatusLineView) view).product.getName() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(shownLines(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
