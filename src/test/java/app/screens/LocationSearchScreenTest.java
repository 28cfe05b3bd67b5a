/*
 * Drives LocationSearchScreen inside a running TalnolorApp activity, with TestServer started
 * before each test. Text typed into searchInput starts a search whose results fill the list.
 * Picking a row sends the chosen location back through FragmentResultManager under the key the
 * screen was opened with. open sets the key and result id before the screen is shown, and waitFor
 * lets the background search finish and its posted results reach the main looper before the list
 * is read.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.locationsearch.LocationItem;
import app.locationsearch.LocationSearchParams;
import app.scope.FragmentResultListener;
import app.talnolor.utils.TalnolorUiUtils;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;

/** The location search against the timetable server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchScreenTest {
    private TalnolorApp app;

    @Before
    public void setUp() {
        TestServer.start();
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
    }

    /** Runs posted work until the screen is done loading (the search runs on its own thread). */
    public static void waitFor(LocationSearchScreen screen) throws InterruptedException {
        // Polls the loading flag at most 200 times with 20 ms sleeps, about four seconds, idling
        // the main looper each pass so work posted from the search thread runs. If loading never
        // clears, the loop simply ends and the test's own assertions fail.
        for (int i = 0; i < 200 && screen.loading; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after loading clears, so work posted in the same pass that cleared the
        // flag also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LocationSearchScreen open(String key) {
        LocationSearchScreen screen = new LocationSearchScreen();
        LocationSearchParams params = new LocationSearchParams();
        params.showCurrentPosition = false;
        // The key selects the result listener, and 301 comes back as LocationSearch.ResultId with
        // the pick.
        TalnolorUiUtils.setLocationSearchParameters(screen, params, key, 301);
        app.getNavigation().showScreen(screen, 7);
        // Idles so the screen's view exists before a test touches searchInput.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void typedNameListsTheServersMatchesAndThePickGoesBackByKey() throws InterruptedException {
        final Bundle[] result = new Bundle[1];
        // The listener is registered on the activity before the screen opens; the one-element
        // array lets the anonymous class hand the bundle out.
        FragmentResultManager.INSTANCE.setResultListener("test.pick", app, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                result[0] = bundle;
            }
        });
        LocationSearchScreen screen = open("test.pick");
        // Setting the text starts the search; "mark" is expected to match exactly one entry,
        // Market Square.
        screen.searchInput.setText("mark");
        waitFor(screen);

        ListView list = screen.requireView().findViewById(R.id.list_location_search);
        assertEquals(1, list.getAdapter().getCount());
        LocationItem item = (LocationItem) list.getAdapter().getItem(0);
        assertEquals("Market Square", item.name);

        // The click delivers the result without any further idling. The bundle holds the location
        // as a string under LocationSearch.ResultLocation, which Location.createLocation parses
        // back, and the screen is no longer current afterwards.
        shadowOf(list).performItemClick(0);
        assertNotNull(result[0]);
        assertEquals("Market Square", Location.createLocation(result[0].getString("LocationSearch.ResultLocation")).getName());
        assertEquals(301, result[0].getInt("LocationSearch.ResultId"));
        assertFalse(app.getNavigation().getCurrentScreen(false) == screen);
    }

    @Test
    public void aNameWithoutMatchSaysSoAndAnEmptyTextShowsOnlyTheFixedEntries() throws InterruptedException {
        LocationSearchScreen screen = open("test.none");
        screen.searchInput.setText("zzz");
        waitFor(screen);
        ListView list = screen.requireView().findViewById(R.id.list_location_search);
        assertEquals(1, list.getAdapter().getCount());
        // A search with no matches shows a single disabled row with a null item, which a tap
        // cannot pick.
        assertEquals(null, list.getAdapter().getItem(0));
        assertFalse(list.getAdapter().isEnabled(0));

        screen.searchInput.setText("");
        waitFor(screen);
        // Clearing the text leaves zero rows, and the clear button is then either not VISIBLE
        // (visibility 0) or disabled.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(screen.clearButton.getVisibility() != 0 || !screen.clearButton.isEnabled());
    }
}
