/*
 * Drives the app under Robolectric against TestServer to check how a stored station board request
 * that carries an offline journey is matched to a server journey. The first test picks Central
 * Station through the location search and builds a RequestConfig around a journey and stop from
 * offlineJourney and offlineStop. It round-trips that config through serialize and
 * RequestParams.parse, opens it through FavoriteClickListener, and then checks the journey that
 * replaced the offline one and the rows of the board. The second test calls JourneyMatcher
 * directly for names the server cannot match and polls until its callback has run.
 */
package app.wellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.DateTime;
import app.api.Resource;
import app.collections.JourneyHandleImpl;
import app.dralato.JourneyMatcher;
import app.favorites.StoreResult;
import app.itemactions.FavoriteClickListener;
import app.journey.json.ConnectionJson;
import app.journey.json.JsonJourney;
import app.journey.json.JsonStop;
import app.request.RequestParams;
import app.request2.RequestConfig;
import app.screens.LocationSearchScreen;
import app.screens.LocationSearchScreenTest;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.Location;
import de.talnolor.data.ResourceStatus;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.StationTableMode;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;

/**
 * Journey match: a stored station board request of a journey from the offline timetable ("Regio 1",
 * at Central Station 10:32/10:34) is opened online; the board matches the journey at the server
 * (by name, station and time; the server knows no "Regio 1", so again by its number), loads its
 * stops and shows the departures after its arrival.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyMatchTest {

    @Test
    public void storedBoardOfAnOfflineJourneyMatchesItOnline() throws InterruptedException {
        TestServer.start();
        // The intent opens the app on the "stationtable" stack, so the current screen after setup
        // is the WellaLinScreen cast below.
        Intent intent = new Intent("ACTION_SHOW_STACK", null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                .putExtra("EXTRA_STACK", "stationtable");
        // Robolectric's setup() takes the activity through create, start and resume, so navigation
        // and its first screen exist before they are read.
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        WellaLinScreen screen = (WellaLinScreen) app.getNavigation().getCurrentScreen(true);

        // the station as the location search gives it
        screen.stationTextView.performClick();
        // Clicks only queue work on the main looper; idling runs it, so the search screen the
        // click opened is current before the cast.
        StationBoardTest.idle();
        LocationSearchScreen search = (LocationSearchScreen) app.getNavigation().getCurrentScreen(true);
        search.searchInput.setText("central");
        LocationSearchScreenTest.waitFor(search);
        // The first result is taken, and after idling the picked location is read back from the
        // board screen's request parameters, so the test uses the exact Location the search
        // produced.
        shadowOf((ListView) search.requireView().findViewById(R.id.list_location_search)).performItemClick(0);
        StationBoardTest.idle();
        Location central = screen.getRequestParams().startLocation;

        // The stored entry is a station board request at the picked station whose journey is the
        // offline "Regio 1" stopping there at 10:32/10:34, with that same stop as the reference
        // stop.
        JsonStop stop = offlineStop(central);
        RequestConfig stored = new RequestConfig(central, null, true);
        stored.journey = offlineJourney("Regio 1", stop);
        stored.referenceStop = stop;
        // Serialising and parsing back gives the entry the form it has when read from storage
        // rather than the in-memory object; the cast relies on parse returning a RequestConfig
        // again.
        final RequestConfig entry = (RequestConfig) RequestParams.parse(stored.serialize());

        // An anonymous StoreResult hands the parsed entry to the listener as a marked, valid item
        // with key "1", and onItemClick opens it, so after idling a LocationScreen is on top.
        new FavoriteClickListener(app, app.getNavigation(), screen).onItemClick(null, new StoreResult<RequestParams>() {
            public String getKey() { return "1"; }
            public RequestParams getData() { return entry; }
            public long getTimestamp() { return 0; }
            public boolean isMarked() { return true; }
            public boolean isValid() { return true; }
        });
        StationBoardTest.idle();
        LocationScreen board = (LocationScreen) app.getNavigation().getCurrentScreen(true);
        StationBoardTest.waitForBoard(board);

        // the matched journey (from the server, with its stops) replaced the offline one
        Journey matched = board.getService(StationTableMode.DEPARTURE).request.journey;
        // The offline handle was built with Source.KERNEL in offlineJourney, so an HCI source here
        // shows the journey on the board was replaced by one from the server.
        assertEquals(JourneyHandle.Source.HCI, matched.getHandle().getSource());
        assertEquals("RE 1", matched.getName());
        assertTrue(matched.hasStopSequenceLoaded());
        // The stop at index getLegCount() - 1 of the loaded stop sequence is read as the last one
        // and must be Harbour.
        assertEquals("Harbour", matched.getAllStops().getStop(matched.getAllStops().getLegCount() - 1).getLocation().getName());
        // the board: departures from its arrival at 10:32 on
        app.api.ResultList page = board.viewModel.sources.departure.getValue().data;
        assertTrue(page.size() > 0);
        // Times are hhmm integers, so the first departure must lie from 1032, the journey's
        // arrival, up to but not including 1100.
        assertTrue(page.get(0).getFirstStop().getDepartureTime() >= 1032 && page.get(0).getFirstStop().getDepartureTime() < 1100);
        // Measured 1080 wide and at most 20000 high, then laid out at that size, so the list's
        // rows exist as child views for texts to read.
        board.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        board.list.layout(0, 0, 1080, 20000);
        String rows = StationBoardTest.texts(board.list);
        assertTrue(rows, rows.contains("North Park"));
    }

    @Test
    public void aJourneyTheServerKnowsNeitherByNameNorByNumberGivesOneError() throws InterruptedException {
        TestServer.start();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // "Regio 9" is retried by its number, "Night Bus" has none to retry with
        for (String name : new String[] {"Regio 9", "Night Bus"}) {
            // Collects every Resource the matcher delivers, so a second callback would show up in
            // the size check.
            List<Resource<Journey>> results = new ArrayList<>();
            // Location arguments are name, station number, x and y, as LocationTest reads them
            // back; the station is built directly here instead of through the search.
            JsonJourney journey = offlineJourney(name, offlineStop(new Location("Central Station", 100001, 8682000, 50107000)));
            new JourneyMatcher(app, journey, false).load(true, results::add);
            // Polls at most 300 rounds of 20 ms (about 6 s), idling the main looper each round,
            // until the first result arrives.
            for (int i = 0; i < 300 && results.isEmpty(); i++) {
                Thread.sleep(20);
                StationBoardTest.idle();
            }
            // One more idle after the first result lets a further posted callback arrive before
            // the count is checked.
            StationBoardTest.idle();
            // The name is the assertion message, so a failure tells which of the two journeys gave
            // the wrong count.
            assertEquals(name, 1, results.size());
            assertEquals(ResourceStatus.ERROR, results.get(0).status);
        }
    }

    /** A stop of the offline timetable at the station, 10:32/10:34. */
    static JsonStop offlineStop(Location station) {
        // The stop JSON holds the station as the converter's Location tree, arrival 1032 and
        // departure 1034 in hhmm, and an empty message array.
        JsonObject stopJson = new JsonObject();
        stopJson.add("loc", ConnectionJson.buildConverter().toJsonTree(station, Location.class));
        stopJson.addProperty("arrTime", 1032);
        stopJson.addProperty("depTime", 1034);
        stopJson.add("msg", new com.google.gson.JsonArray());
        return new JsonStop(stopJson);
    }

    /** A journey (class 4) of the offline timetable, today at the stop. */
    static JsonJourney offlineJourney(String name, JsonStop stop) {
        JsonObject journeyJson = new JsonObject();
        journeyJson.addProperty("name", name);
        journeyJson.addProperty("cls", 4);
        // The handle is a KERNEL handle with key "offline" at the given stop, timed today (the
        // current day number) at 1034, the stop's departure.
        journeyJson.add("handle", ConnectionJson.buildConverter().toJsonTree(new JourneyHandleImpl(JourneyHandle.Source.KERNEL, "offline",
                stop, new DateTime(new DateTime().toDayNumber(), 1034)), JourneyHandle.class));
        return new JsonJourney(journeyJson);
    }
}
