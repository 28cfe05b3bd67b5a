/*
 * Stores a trip request, a marked station board and a take-me-there place before a second app
 * start, with a faked GPS fix at Central Station. The test then follows each kind of item from the
 * home screen or the planner's history tabs to the screen it opens, checking JourneyRequestStore
 * or the opened screen. It ends by saving a trip from its details, starting again and opening it
 * from my trips, then waiting until the stored copy is replaced by a refreshed connection. The row
 * helper lays out the history list by hand so its rows exist.
 */
package app.itemactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.connection.details.ConnectionRequestFragment;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;
import app.connectionservice.JourneyRequestStore;
import app.favorites.ItemStore;
import app.favorites.SharedStore;
import app.favorites.StoredItem;
import app.request.RequestParams;
import app.request2.RequestConfig;
import homescreen.HomeScreenFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.location.LocationScreen;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.planner.screen.ConnectionDetailsJobsTest;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * History, favourites and take me there: a take-me-there place of the home screen plans the trip
 * from the device position; in the planner's tabs a trip request of the history becomes the
 * planner's request and a station favourite opens its station board; a trip of my trips on the
 * home screen opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActionsTest {

    private static final Location CENTRAL = new Location("Central Station", 8682000, 50107000);
    private static final Location AIRPORT = new Location("Airport", 8570000, 50050000);
    private static final Location NORTH_PARK = new Location("North Park", 8690000, 50140000);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the shown tab of the planner's history tabs. */
    private static View row(ConnectionRequestFragment planner, int position) {
        // Child 1 of the tab host is the list; child 0 holds the tab buttons used at 650.
        ListView list = (ListView) ((ViewGroup) planner.requireView().findViewById(R.id.tabhost_history)).getChildAt(1);
        // A ListView creates its row views only during layout, so without this measure and layout
        // getChildAt would return null. The width is exactly 1080 px and the height at most 2000
        // px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        // The position counts among the rows laid out, not among adapter items.
        return list.getChildAt(position);
    }

    @Test
    public void takeMeThereAHistoryTripAStationFavouriteAndMyTripsOpenTheirTarget() throws InterruptedException {
        TestServer.start();
        // The static planner request is cleared so the planner does not start from a request of an
        // earlier test.
        ConnectionService.requestData.request = null;
        // Static state survives between tests, so the location service is made afresh.
        LocationServiceFactory.instance = null;
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = application.getSystemService(LocationManager.class);
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLongitude(8.682);
        position.setLatitude(50.107);
        position.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        // This first start only brings the app up so the stores can be filled before the start
        // that shows them.
        Robolectric.buildActivity(TalnolorApp.class).setup();
        // stored before: a trip request, a station board marked as favourite, a take-me-there place
        ItemStore<RequestParams> stored = SharedStore.requests();
        stored.clear();
        SharedStore.locations().clear();
        stored.put(new JourneyRequest(CENTRAL, AIRPORT, null));
        Location station = new Location("Market Square", 8686000, 50111000);
        // The station type makes this location a station.
        station.setType(Location.TYP_STATION);
        RequestConfig board = new RequestConfig(station, null, true);
        stored.put(board);
        ((StoredItem<RequestParams>) stored.findItem(board)).marked = true;
        TakeMeThereItem work = new TakeMeThereItem();
        work.name = "Work";
        work.location = NORTH_PARK;
        // Added straight to the singleton store's list, so the next start finds the place.
        TakeMeThereStore.getInstance().items.add(work);

        // the next start shows them
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        HomeScreenFragment home = (HomeScreenFragment) app.getNavigation().getCurrentScreen(true);
        // Module 4 is the take-me-there module, and its first child is the Work place.
        HomeModuleTakeMeView takeMe = (HomeModuleTakeMeView) home.moduleAdapter.modules.get(4);
        takeMe.takeMeView.getChildAt(0).performClick();
        idle();
        ConnectionRequestFragment planner = (ConnectionRequestFragment) app.getNavigation().getCurrentScreen(true);
        JourneyRequest request = JourneyRequestStore.getCurrentRequest();
        // The trip starts from the current position, not from a named station.
        assertEquals(Location.TYP_CURRENT_POS, request.startLocation.getType());
        assertEquals("North Park", request.target.getName());

        View trip = row(planner, 0);
        // History rows read "start - target".
        assertEquals("Central Station - Airport", ((TextView) trip).getText().toString());
        trip.performClick();
        idle();
        // The planner stays the current screen: the history tap only replaces its request.
        assertSame(planner, app.getNavigation().getCurrentScreen(true));
        request = JourneyRequestStore.getCurrentRequest();
        assertEquals("Central Station", request.startLocation.getName());
        assertEquals("Airport", request.target.getName());

        ((ViewGroup) ((ViewGroup) planner.requireView().findViewById(R.id.tabhost_history)).getChildAt(0)).getChildAt(1).performClick();
        // The click above selected the second tab, so the list now shows the favourites, and row
        // lays it out again.
        View favourite = row(planner, 0);
        assertEquals("Market Square", ((TextView) favourite).getText().toString());
        favourite.performClick();
        // the station board shows once its search (on its own thread) has answered
        for (int i = 0; i < 300 && !(app.getNavigation().getCurrentScreen(true) instanceof LocationScreen); i++) {
            Thread.sleep(20);
            idle();
        }
        LocationScreen boardScreen = (LocationScreen) app.getNavigation().getCurrentScreen(true);
        assertEquals("Market Square", boardScreen.location.getName());

        // a trip saved in my trips: the home screen lists it, a tap opens its details refreshing
        ConnectionDetailsScreen details = ConnectionDetailsJobsTest.openDetails(app, ConnectionDetailsJobsTest.centralToMarket());
        // The save button of the details' quick actions stores the trip in my trips.
        details.quickactions.saveButton.performClick();
        idle();
        // A new start rebuilds the home screen, so it shows the trip saved above.
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        home = (HomeScreenFragment) app.getNavigation().getCurrentScreen(true);
        // Module 5 is my trips, and its first row is the saved trip.
        HomeModulePlannedConnectionsView myTrips = (HomeModulePlannedConnectionsView) home.moduleAdapter.modules.get(5);
        assertEquals("Central Station - Market Square", ((TextView) myTrips.connectionList.getChildAt(0)).getText().toString());
        myTrips.connectionList.getChildAt(0).performClick();
        idle();
        details = (ConnectionDetailsScreen) app.getNavigation().getCurrentScreen(true);
        assertEquals("Market Square", details.connection.getArrivalStop().getLocation().getName());
        // the stored copy gives way to the refreshed connection
        for (int i = 0; i < 300 && details.isOfflineConnection(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(details.isOfflineConnection());
    }
}
