package app.journey.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.api.Connection;
import app.api.JourneySection;
import app.format.ClientInfo;
import app.format.ServiceContext;
import app.hci.HciRequestExecutor;
import app.journey.HciConnection;
import app.loader.RequestConfig;
import app.loader.ServerUrls;
import app.talnolor.request.BaseRequestBuilder;
import auth.AuthConfig;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;
import de.talnolor.stubs.TimetableServer;

/**
 * Connection JSON save/restore: a connection from a trip search written to JSON and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJsonTest {
    static TimetableServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TimetableServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static HCILocation station(String extId) {
        HCILocation location = new HCILocation();
        location.setExtId(extId);
        return location;
    }

    /** University to Harbour: S 2 to Central Station, then RE 1 (one change). */
    static Connection connection() {
        BaseRequestBuilder builder = new BaseRequestBuilder("1.45", "eng", new AuthConfig("AID", "test", null),
                new ServiceContext(null, false, true, false), new ClientInfo("TALNOLOR", "test", "test", "en", "1", null), null) {
        };
        HCIServiceRequest_TripSearch search = new HCIServiceRequest_TripSearch();
        search.setDepLocL(Collections.singletonList(station("100003")));
        search.setArrLocL(Collections.singletonList(station("100004")));
        search.setOutDate("20250602");
        search.setOutTime("070000");
        HCIResult result = new HciRequestExecutor(RuntimeEnvironment.getApplication(),
                new ServerUrls("http://localhost:" + server.getPort() + "/gate", null))
                .execute(new RequestConfig(RuntimeEnvironment.getApplication()), builder.wrapInRequest(search, HCIServiceMethod.TRIP_SEARCH));
        return new HciConnection((HCIServiceResult_TripSearch) result.getSvcResL().get(0).getRes(), 0);
    }

    static void assertSameStop(Stop expected, Stop actual) {
        assertEquals(expected.getLocation().getName(), actual.getLocation().getName());
        assertEquals(expected.getDepartureTime(), actual.getDepartureTime());
        assertEquals(expected.getArrivalTime(), actual.getArrivalTime());
    }

    @Test
    public void connectionWrittenAndReadBackKeepsSectionsStopsAndTimes() {
        Connection original = connection();
        String json = ConnectionJson.connectionToJson(original);
        assertNotNull(json);
        Connection restored = ConnectionJson.parseConnection(json);

        assertEquals(original.getSectionCount(), restored.getSectionCount());
        assertEquals(original.getDuration(), restored.getDuration());
        assertEquals(original.getReconstructionKey(), restored.getReconstructionKey());
        assertEquals(original.getDepartureTime(), restored.getDepartureTime());
        assertSameStop(original.getDepartureStop(), restored.getDepartureStop());
        assertSameStop(original.getArrivalStop(), restored.getArrivalStop());
        for (int i = 0; i < original.getSectionCount(); i++) {
            JourneySection a = original.getSection(i);
            JourneySection b = restored.getSection(i);
            assertSameStop(a.getDepartureStop(), b.getDepartureStop());
            assertSameStop(a.getArrivalStop(), b.getArrivalStop());
            assertEquals(a.getName(), b.getName());
        }
    }

    @Test
    public void noConnectionGivesNoJson() {
        assertNull(ConnectionJson.connectionToJson(null));
    }
}
