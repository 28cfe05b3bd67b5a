/*
 * Starts the app against the local TestServer and checks the home screen's modules at their config
 * positions in moduleAdapter.modules. The first test fakes a GPS fix and checks that the nearby
 * departures module loads two stop boards and reloads them for a later time. It then stores
 * thirteen favourite requests and checks that only the ten nearest, ordered by distance, become
 * pager pages. Other tests follow the shortcut buttons, found by their stack tag, to their
 * screens, and read the news feed through the RSS module. Background results are awaited by
 * sleeping and draining the main looper in bounded loops.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.DateTime;
import app.connection.details.CombinedDepartureScreen;
import app.connection.details.ConnectionRequestFragment;
import app.connectionservice.JourneyRequest;
import app.connectionservice.JourneyRequestStore;
import app.favorites.ItemStore;
import app.favorites.SharedStore;
import app.request.RequestParams;
import app.screens.LocationSearchScreen;
import app.screens.LocationSearchScreenTest;
import app.screens.MyTrainDetailsFragment;
import app.session.SessionState;
import app.wellalin.WellaLinScreen;
import homescreen.FavoriteConnectionPage;
import homescreen.HomeScreenFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.home.view.HomeModuleShortcutsView;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.StationTableMode;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.GeoUtils;

import java.util.List;

/**
 * The home screen from the app's start: the modules of the config (HOME_MODULE), the favourite
 * connections pager and the departures near the device position, the recent locations, the
 * shortcuts to the stacks; the RSS module reads the stand-in's news feed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    // Stations of stubs/timetable.txt (x = longitude, y = latitude, degrees * 1000000).
    private static final Location CENTRAL = new Location("Central Station", 8682000, 50107000);
    private static final Location MARKET = new Location("Market Square", 8686000, 50111000);
    private static final Location OLD_TOWN = new Location("Old Town", 8679000, 50113000);
    private static final Location HARBOUR = new Location("Harbour", 8700000, 50100000);
    private static final Location AIRPORT = new Location("Airport", 8570000, 50050000);
    private static final Location STADIUM = new Location("Stadium", 8645000, 50068000);
    private static final Location NORTH_PARK = new Location("North Park", 8690000, 50140000);

    /**
     * Runs the tasks queued on the main looper now, including results posted back from background
     * threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheConfiguredModulesAndTheTenNearestFavourites() throws InterruptedException {
        TestServer.start();
        // Static state survives between Robolectric tests in one run, so the factory's instance is
        // cleared to make a fresh location service.
        LocationServiceFactory.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        // The fix lies on Central Station's coordinates, so the distances checked below, measured
        // from CENTRAL, equal distances from the device.
        position.setLongitude(8.682);
        position.setLatitude(50.107);
        position.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Marking the provider enabled with a recent last known fix gives the app a position
        // without waiting for updates.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        idle();
        HomeScreenFragment home = (HomeScreenFragment) controller.get().getNavigation().getCurrentScreen(true);
        // The screen must be visible and belong to the "home" stack.
        assertTrue(home.isVisible() && "home".equals(home.stackName));
        assertTrue(home.moduleAdapter.modules.get(0) instanceof HomeModuleShortcutsView);
        assertTrue(home.moduleAdapter.modules.get(1) instanceof HomeModuleOneFieldSearchView);
        assertTrue(home.moduleAdapter.modules.get(3) instanceof HomeModuleRssView);
        HomeModuleFavoriteConnectionsView favourites = (HomeModuleFavoriteConnectionsView) home.moduleAdapter.modules.get(2);
        // With no favourites yet the module is hidden; it shows only after favourites are stored
        // and the screen resumes (step 398).
        assertEquals(View.GONE, favourites.getVisibility());

        // the two stops nearest to the position, each with its first departures from now; their
        // boards searched again from 10:00 tomorrow, when more than three leave each within the hour
        HomeModuleNearbyDeparturesView nearby = (HomeModuleNearbyDeparturesView) home.moduleAdapter.modules.get(6);
        // Both boards must have answered before their rows are counted.
        waitForBoards(nearby);
        assertEquals(2, nearby.stopList.getChildCount());
        String[] stops = {"Central Station", "Market Square"};
        int[] rows = new int[2];
        for (int i = 0; i < 2; i++) {
            ViewGroup section = (ViewGroup) nearby.stopList.getChildAt(i);
            assertEquals(stops[i], ((TextView) section.getChildAt(0)).getText().toString());
            // A section is its caption plus at most three departures: a board with five results
            // gives 1 + 3 = 4 children, one with two results gives 3.
            rows[i] = 1 + Math.min(3, nearby.boards.get(i).results.size());
            assertEquals(rows[i], section.getChildCount());
            // Day number plus one is tomorrow; the assertion below expects the first new row to
            // start with "10:".
            nearby.boards.get(i).request.requestTime = new DateTime(new DateTime().toDayNumber() + 1, 1000);
            nearby.boards.get(i).reload();
        }
        waitForBoards(nearby);
        for (int i = 0; i < 2; i++) {
            ViewGroup section = (ViewGroup) nearby.stopList.getChildAt(i);
            // The reload appends three rows after the first ones: 4 children become 7, and child 4
            // is the first departure of the reload.
            assertEquals(rows[i] + 3, section.getChildCount());
            assertTrue(((TextView) section.getChildAt(rows[i])).getText().toString().startsWith("10:"));
        }

        // one favourite from the Stadium (4.3 km away), 12 from within 3000 m of Central Station,
        // stored farthest first
        ItemStore<RequestParams> stored = SharedStore.requests();
        // Starts from an empty store so the counts below depend only on what this test puts in.
        stored.clear();
        // Stadium is farther than 3000 m from the position, so this request must not become a
        // page.
        stored.put(new JourneyRequest(STADIUM, CENTRAL, null));
        for (Location start : new Location[]{HARBOUR, OLD_TOWN, MARKET, CENTRAL}) {
            for (Location target : new Location[]{AIRPORT, NORTH_PARK, STADIUM}) {
                stored.put(new JourneyRequest(start, target, null));
            }
        }
        // back on the home screen, it looks at the position again
        controller.pause().resume();
        idle();

        assertEquals(View.VISIBLE, favourites.getVisibility());
        List<FavoriteConnectionPage> pages = favourites.pagerAdapter.pages;
        // Thirteen requests are stored. Stadium is dropped as too far, which leaves twelve, and
        // only the first ten by distance are kept as pages.
        assertEquals(10, pages.size());
        int last = 0;
        for (FavoriteConnectionPage page : pages) {
            int distance = GeoUtils.distance(page.request.startLocation.getPoint(), CENTRAL.getPoint());
            // Every page lies within 3000 m, and the distances never decrease along the pager.
            assertTrue(distance <= 3000 && distance >= last);
            last = distance;
        }
        assertEquals("Central Station", pages.get(0).request.startLocation.getName());
        assertEquals("Harbour", pages.get(9).request.startLocation.getName());
        // Central's three targets fill pages 0 to 2, so Market Square starts at page 3 and Old
        // Town follows at 6 to 8. Only one Harbour request fits at page 9, and the other two are
        // cut by the limit of ten.
        assertEquals("Market Square", pages.get(3).request.startLocation.getName());
        TextView start = pages.get(0).requireView().findViewById(R.id.text_header_start);
        assertEquals("Central Station", start.getText().toString());

        // a tapped favourite opens the trip planner with its start and target
        pages.get(0).requireView().performClick();
        idle();
        // A tapped page opens the trip planner as the current screen, and JourneyRequestStore
        // holds the request it used.
        assertTrue(controller.get().getNavigation().getCurrentScreen(true) instanceof ConnectionRequestFragment);
        JourneyRequest request = JourneyRequestStore.getCurrentRequest();
        assertEquals("Central Station", request.startLocation.getName());
        assertEquals(pages.get(0).request.target.getName(), request.target.getName());
    }

    @Test
    public void aStationSearchedOnTheStationBoardOpensItsStationInfo() throws InterruptedException {
        TestServer.start();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // The recent list is cleared so that exactly one entry exists after the search.
        SharedStore.locations().clear();
        // the station board of Market Square, from the home's shortcut
        shortcut(app, "stationtable").performClick();
        idle();
        WellaLinScreen board = (WellaLinScreen) app.getNavigation().getCurrentScreen(true);
        // Tapping the board's station text opens the location search.
        board.stationTextView.performClick();
        idle();
        LocationSearchScreen search = (LocationSearchScreen) app.getNavigation().getCurrentScreen(true);
        search.searchInput.setText("market");
        // Waits with the helper of LocationSearchScreenTest until the search for "market" has
        // results.
        LocationSearchScreenTest.waitFor(search);
        // Picks the first result as the board's station.
        shadowOf((ListView) search.requireView().findViewById(R.id.list_location_search)).performItemClick(0);
        idle();
        board.rootView.findViewById(R.id.button_search_online).performClick();
        // Polls until the searched station reaches the stored locations; a timeout here is caught
        // by the count assertion at 447.
        for (int i = 0; i < 300 && SharedStore.locations().getAll().isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // the next start shows the station searched before
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HomeScreenFragment home = (HomeScreenFragment) activity.getNavigation().getCurrentScreen(true);
        // Module 1 is the one-field search, and its history list shows the recent locations.
        HomeModuleOneFieldSearchView recent = (HomeModuleOneFieldSearchView) home.moduleAdapter.modules.get(1);
        assertEquals(1, recent.historyList.getChildCount());
        recent.historyList.getChildAt(0).performClick();
        idle();
        LocationScreen station = (LocationScreen) activity.getNavigation().getCurrentScreen(true);
        // A tap on the history entry must open the station in INFO mode, not as a board.
        assertEquals(StationTableMode.INFO, station.mode);
        assertEquals("Market Square", station.location.getName());
    }

    /** Runs posted work until both stops' boards of the nearby departures module have answered. */
    private static void waitForBoards(HomeModuleNearbyDeparturesView nearby) throws InterruptedException {
        // The size check comes first so that get(1) is only reached once both boards exist. A
        // board with null results has not answered yet.
        for (int i = 0; i < 300 && (nearby.boards.size() < 2 || nearby.boards.get(1).results == null || nearby.boards.get(0).results == null); i++) {
            Thread.sleep(20);
            idle();
        }
        // No assertion here: after a timeout the callers' counts fail instead.
        idle();
    }

    /** The button of a stack on the home screen's shortcuts module. */
    static Button shortcut(TalnolorApp app, String stack) {
        HomeScreenFragment home = (HomeScreenFragment) app.getNavigation().getCurrentScreen(true);
        // Looks up the shortcut in module 0 by the tag equal to the stack name; it returns null
        // when no button has that tag.
        return home.moduleAdapter.modules.get(0).findViewWithTag(stack);
    }

    @Test
    public void shortcutsOpenTheCombinedPlannerAndTheNewsFeeds() throws InterruptedException {
        TestServer.start();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Button combined = shortcut(app, "combined");
        Button news = shortcut(app, "news");
        Button myTrain = shortcut(app, "mytrain");
        // The combined shortcut must carry its own label, not the planner's.
        assertNotEquals(shortcut(app, "planner").getText().toString(), combined.getText().toString());

        // the planner and the station board as the two tabs of one screen
        combined.performClick();
        idle();
        CombinedDepartureScreen tabs = (CombinedDepartureScreen) app.getNavigation().getCurrentScreen(true);
        // The combined screen pairs the planner and the station board as two pager tabs.
        assertEquals(2, tabs.viewPager.getAdapter().getCount());
        assertTrue(tabs.getTabs().get(0).screen instanceof ConnectionRequestFragment);
        assertTrue(tabs.getTabs().get(1).screen instanceof WellaLinScreen);

        // the configured feed with its items
        news.performClick();
        idle();
        // The news screen's root holds a container whose first child is the RSS module view.
        ViewGroup feeds = (ViewGroup) ((ViewGroup) app.getNavigation().getCurrentScreen(true).requireView()).getChildAt(0);
        HomeModuleRssView feed = (HomeModuleRssView) feeds.getChildAt(0);
        // Waits up to 100 × 50 ms = 5 s for the feed to arrive.
        for (int i = 0; i < 100 && feed.feed == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("News", ((TextView) feed.findViewById(R.id.home_module_caption_view)).getText().toString());
        assertEquals(2, feed.itemList.getChildCount());

        // my train before a train is taken: its screen, without a journey
        SessionState.currentJourney = null;
        myTrain.performClick();
        idle();
        MyTrainDetailsFragment train = (MyTrainDetailsFragment) app.getNavigation().getCurrentScreen(true);
        assertTrue(train.isVisible() && train.journey == null);
        // Without a journey the button to take a train as my train stays hidden.
        assertEquals(View.GONE, train.takeAsMyTrainButton.getVisibility());
    }

    @Test
    public void theRssModuleShowsTheValidItemsOfTheNewsFeed() throws InterruptedException {
        TestServer.start();
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HomeScreenFragment home = (HomeScreenFragment) activity.getNavigation().getCurrentScreen(true);
        // Module 3 of the home screen is the RSS module, the same position the first test checks.
        HomeModuleRssView news = (HomeModuleRssView) home.moduleAdapter.modules.get(3);
        for (int i = 0; i < 100 && news.feed == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("News", ((TextView) news.findViewById(R.id.home_module_caption_view)).getText().toString());
        // The feed's channel name is checked apart from the module's caption.
        assertEquals("Talnolor news", news.feed.channel.getName());
        assertEquals(2, news.itemList.getChildCount());
        assertEquals("New timetable from Monday", ((TextView) news.itemList.getChildAt(0)).getText().toString());
        assertEquals("The new timetable & its changes.", news.feed.items.get(0).getDescription());
        assertEquals("Building works at Central Station", ((TextView) news.itemList.getChildAt(1)).getText().toString());
    }
}
