package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.connection.details.ConnectionRequestFragment;
import app.connectionservice.JourneyRequest;
import app.connectionservice.JourneyRequestStore;
import app.favorites.ItemStore;
import app.favorites.SharedStore;
import app.request.RequestParams;
import homescreen.FavoriteConnectionPage;
import homescreen.HomeScreenFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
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
 * The home screen from the app's start: the modules of the config (HOME_MODULE) and the favourite
 * connections pager near the device position; the RSS module reads the stand-in's news feed.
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheConfiguredModulesAndTheTenNearestFavourites() {
        TestServer.start();
        LocationServiceFactory.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLongitude(8.682);
        position.setLatitude(50.107);
        position.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        idle();
        HomeScreenFragment home = (HomeScreenFragment) controller.get().getNavigation().getCurrentScreen(true);
        assertTrue(home.isVisible() && "home".equals(home.stackName));
        assertTrue(home.moduleAdapter.modules.get(0) instanceof HomeModuleShortcutsView);
        assertTrue(home.moduleAdapter.modules.get(1) instanceof HomeModuleOneFieldSearchView);
        assertTrue(home.moduleAdapter.modules.get(3) instanceof HomeModuleRssView);
        HomeModuleFavoriteConnectionsView favourites = (HomeModuleFavoriteConnectionsView) home.moduleAdapter.modules.get(2);
        assertEquals(View.GONE, favourites.getVisibility());

        // one favourite from the Stadium (4.3 km away), 12 from within 3000 m of Central Station,
        // stored farthest first
        ItemStore<RequestParams> stored = SharedStore.requests();
        stored.clear();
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
        assertEquals(10, pages.size());
        int last = 0;
        for (FavoriteConnectionPage page : pages) {
            int distance = GeoUtils.distance(page.request.startLocation.getPoint(), CENTRAL.getPoint());
            assertTrue(distance <= 3000 && distance >= last);
            last = distance;
        }
        assertEquals("Central Station", pages.get(0).request.startLocation.getName());
        assertEquals("Harbour", pages.get(9).request.startLocation.getName());
        assertEquals("Market Square", pages.get(3).request.startLocation.getName());
        TextView start = pages.get(0).requireView().findViewById(R.id.text_header_start);
        assertEquals("Central Station", start.getText().toString());

        // a tapped favourite opens the trip planner with its start and target
        pages.get(0).requireView().performClick();
        idle();
        assertTrue(controller.get().getNavigation().getCurrentScreen(true) instanceof ConnectionRequestFragment);
        JourneyRequest request = JourneyRequestStore.getCurrentRequest();
        assertEquals("Central Station", request.startLocation.getName());
        assertEquals(pages.get(0).request.target.getName(), request.target.getName());
    }

    @Test
    public void aLocationSearchedBeforeOpensItsStationInfo() {
        TestServer.start();
        Robolectric.buildActivity(TalnolorApp.class).setup();
        SharedStore.locations().clear();
        SharedStore.locations().put(MARKET);
        // the next start shows the location searched before
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HomeScreenFragment home = (HomeScreenFragment) activity.getNavigation().getCurrentScreen(true);
        HomeModuleOneFieldSearchView search = (HomeModuleOneFieldSearchView) home.moduleAdapter.modules.get(1);
        assertEquals(1, search.historyList.getChildCount());
        search.historyList.getChildAt(0).performClick();
        idle();
        LocationScreen station = (LocationScreen) activity.getNavigation().getCurrentScreen(true);
        assertEquals(StationTableMode.INFO, station.mode);
        assertEquals("Market Square", station.location.getName());
    }

    @Test
    public void theRssModuleShowsTheValidItemsOfTheNewsFeed() throws InterruptedException {
        TestServer.start();
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        HomeScreenFragment home = (HomeScreenFragment) activity.getNavigation().getCurrentScreen(true);
        HomeModuleRssView news = (HomeModuleRssView) home.moduleAdapter.modules.get(3);
        for (int i = 0; i < 100 && news.feed == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("News", ((TextView) news.findViewById(R.id.home_module_caption_view)).getText().toString());
        assertEquals("Talnolor news", news.feed.channel.getName());
        assertEquals(2, news.itemList.getChildCount());
        assertEquals("New timetable from Monday", ((TextView) news.itemList.getChildAt(0)).getText().toString());
        assertEquals("The new timetable & its changes.", news.feed.items.get(0).getDescription());
        assertEquals("Building works at Central Station", ((TextView) news.itemList.getChildAt(1)).getText().toString());
    }
}
