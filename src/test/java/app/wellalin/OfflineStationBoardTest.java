/*
 * Checks the offline station board built from a packed timetable file. setUp stores SEARCH_METHOD
 * "3" in the "config" preferences and copies the classpath resource into the plan's pool directory
 * under the app's files directory before the activity is built, so both are in place when the app
 * starts. The test picks Central Station, sets the request time directly and runs the offline
 * search. It compares every departure over two days with the exact string built by departures. It
 * then lays out the list to read its texts and walks it with signets to check that each visible
 * line signet's text colour differs from its background colour.
 */
package app.wellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.api.DateTime;
import app.api.ResultList;
import app.screens.LocationSearchScreen;
import app.screens.LocationSearchScreenTest;

import de.talnolor.android.R;
import de.talnolor.location.LocationScreen;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.ui.view.ProductSignetView;

/**
 * The offline station board (SEARCH_METHOD 3: online and offline search buttons) from the binary
 * timetable in the plan's pool directory. offline/central.bin (GZIP packed) holds the departures
 * of Central Station in January 2027: S 2 to North Park 10:09 and 23:50 (arriving 00:01) and RE 1
 * to Harbour 10:24 daily, RE 1 to Airport 10:49 Monday to Friday.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStationBoardTest {
    /**
     * Built anew in setUp for each test, after the preference and the timetable file are in place.
     */
    private TalnolorApp app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before the activity below is
        // built.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("SEARCH_METHOD", "3").commit();
        File pool = new File(context.getFilesDir(), "included-plan/pooldir");
        // mkdirs creates both nested directories under the files directory; Files.copy without
        // options throws if central.bin already exists there.
        pool.mkdirs();
        // The leading slash resolves the resource from the classpath root rather than from this
        // class's package.
        try (InputStream in = getClass().getResourceAsStream("/offline/central.bin")) {
            Files.copy(in, new File(pool, "central.bin").toPath());
        }
        Intent intent = new Intent("ACTION_SHOW_STACK", null, context, TalnolorApp.class).putExtra("EXTRA_STACK", "stationtable");
        app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
    }

    /**
     * Gives one entry per result: field 5 of its departure time (the day of the month, as the
     * expected rows show), the first stop's hhmm departure, the name and the destination, each
     * entry closed by '|', for example "15 1009 S 2 North Park|". The exact string pins order,
     * days and count at once.
     */
    private static String departures(ResultList page) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.size(); i++) {
            sb.append(page.get(i).getDepartureTime().getField(5)).append(' ').append(page.get(i).getFirstStop().getDepartureTime())
                    .append(' ').append(page.get(i).getName()).append(' ').append(page.get(i).getDestination()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void offlineSearchListsTheDeparturesOfTheTimetableFile() throws InterruptedException {
        WellaLinScreen screen = (WellaLinScreen) app.getNavigation().getCurrentScreen(true);
        // The offline search button is shown under the SEARCH_METHOD stored in setUp.
        assertEquals(View.VISIBLE, screen.rootView.findViewById(R.id.button_search_offline).getVisibility());
        screen.stationTextView.performClick();
        StationBoardTest.idle();
        LocationSearchScreen search = (LocationSearchScreen) app.getNavigation().getCurrentScreen(true);
        search.searchInput.setText("central");
        LocationSearchScreenTest.waitFor(search);
        shadowOf((ListView) search.requireView().findViewById(R.id.list_location_search)).performItemClick(0);
        StationBoardTest.idle();

        // Friday 15 January 2027, 10:00: the departures of two days, on Saturday without the
        // weekday train
        screen.timeModel.setTime(DateTime.parseIso("2027-01-15T10:00"));
        screen.rootView.findViewById(R.id.button_search_offline).performClick();
        StationBoardTest.idle();
        LocationScreen board = (LocationScreen) app.getNavigation().getCurrentScreen(true);
        StationBoardTest.waitForBoard(board);
        // From 10:00 on the first day come 10:09, 10:24, 10:49 and 23:50, then the next day
        // without the weekday-only 10:49 train; the 23:50 trip is listed under its departure day,
        // not its 00:01 arrival.
        assertEquals("15 1009 S 2 North Park|15 1024 RE 1 Harbour|15 1049 RE 1 Airport|15 2350 S 2 North Park|"
                + "16 1009 S 2 North Park|16 1024 RE 1 Harbour|16 2350 S 2 North Park|", departures(board.viewModel.sources.departure.getValue().data));
        // Laid out at 1080 by at most 20000, so the rows exist as child views for texts and
        // signets to read.
        board.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        board.list.layout(0, 0, 1080, 20000);
        String rows = StationBoardTest.texts(board.list);
        assertTrue(rows, rows.contains("Airport") && rows.contains("North Park") && rows.contains("RE 1"));
        // each line's signet is readable: its text stands out from its background
        java.util.List<ProductSignetView> signets = new java.util.ArrayList<>();
        signets(board.list, signets);
        assertFalse(signets.isEmpty());
        for (ProductSignetView signet : signets) {
            // The cast requires each signet's background to be a ColorDrawable; the signet's text
            // is the assertion message, naming the line that failed.
            assertNotEquals(signet.getText().toString(), ((ColorDrawable) signet.getBackground()).getColor(), signet.getCurrentTextColor());
        }
    }

    /**
     * Collects visible ProductSignetViews depth first and does not search inside a collected
     * signet. Only each view's own visibility is tested, so a signet under a hidden parent is
     * still collected.
     */
    private static void signets(View view, java.util.List<ProductSignetView> found) {
        if (view instanceof ProductSignetView && view.getVisibility() == View.VISIBLE) {
            found.add((ProductSignetView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                signets(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
