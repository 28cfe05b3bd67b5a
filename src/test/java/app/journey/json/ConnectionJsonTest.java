package app.journey.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Connection;
import app.api.JourneySection;
import de.talnolor.data.Stop;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import navigation.StandInTrips;

/**
 * Connection JSON save/restore: a connection from a trip search written to JSON and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJsonTest {

    /**
     * Two stops count as the same when their location names and their departure and arrival times
     * match. No other stop field is compared.
     */
    static void assertSameStop(Stop expected, Stop actual) {
        assertEquals(expected.getLocation().getName(), actual.getLocation().getName());
        assertEquals(expected.getDepartureTime(), actual.getDepartureTime());
        assertEquals(expected.getArrivalTime(), actual.getArrivalTime());
    }

    @Test
    public void connectionWrittenAndReadBackKeepsSectionsStopsAndTimes() {
        // Both the server and the activity are up before the trip is built and serialized, and the
        // later steps run in this order.
        TestServer.start();
        Robolectric.buildActivity(TalnolorApp.class).setup();
        // Airport to North Park: a change at Central Station
        Connection original = StandInTrips.tomorrow(RuntimeEnvironment.getApplication());
        // A null result would fail here, before parsing, so a failed write is not reported as a
        // parse error.
        String json = ConnectionJson.connectionToJson(original);
        assertNotNull(json);
        Connection restored = ConnectionJson.parseConnection(json);

        assertEquals(original.getSectionCount(), restored.getSectionCount());
        assertEquals(original.getDuration(), restored.getDuration());
        assertEquals(original.getReconstructionKey(), restored.getReconstructionKey());
        assertEquals(original.getDepartureTime(), restored.getDepartureTime());
        assertSameStop(original.getDepartureStop(), restored.getDepartureStop());
        assertSameStop(original.getArrivalStop(), restored.getArrivalStop());
        // The loop runs over the original's sections. The restored connection's count was already
        // asserted equal, so getSection(i) on it stays in range.
        for (int i = 0; i < original.getSectionCount(); i++) {
            JourneySection a = original.getSection(i);
            JourneySection b = restored.getSection(i);
            assertSameStop(a.getDepartureStop(), b.getDepartureStop());
            assertSameStop(a.getArrivalStop(), b.getArrivalStop());
            assertEquals(a.getName(), b.getName());
            assertEquals(a.getDetailStyle(), b.getDetailStyle());
            // the line keeps its colours: text (foreground) and background
            assertEquals(a.getIcon(), b.getIcon());
        }
    }
}
