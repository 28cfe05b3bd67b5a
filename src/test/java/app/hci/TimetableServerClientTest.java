package app.hci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.api.JourneyDetails;
import app.api.TimedJourney;
import app.config.NetworkStatusException;
import app.format.ClientInfo;
import app.format.ServiceContext;
import app.journey.ErrorMessages;
import app.journey.HciConnection;
import app.journey.JourneyImpl;
import app.journey.WellaLinJourney;
import app.loader.RequestConfig;
import app.loader.ServerUrls;
import app.talnolor.request.BaseRequestBuilder;
import auth.AuthConfig;
import de.talnolor.data.Stop;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIServiceRequest_WellaLin;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;
import de.talnolor.hci.model.HCIWellaLinType;
import de.talnolor.stubs.TimetableServer;

/**
 * The app's HCI client against the timetable server stand-in: requests built like the app builds
 * them, answers parsed into the app's connections, station board journeys and journey details.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableServerClientTest {
    static TimetableServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TimetableServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static BaseRequestBuilder builder() {
        return new BaseRequestBuilder("1.45", "eng", new AuthConfig("AID", "test", null),
                new ServiceContext(null, false, true, false), new ClientInfo("TALNOLOR", "test", "test", "en", "1", null), null) {
        };
    }

    static HCILocation station(String extId) {
        HCILocation location = new HCILocation();
        location.setExtId(extId);
        location.setType(de.talnolor.hci.model.HCILocationType.S);
        return location;
    }

    static HCIResult send(String path, HCIRequest request) {
        Context context = RuntimeEnvironment.getApplication();
        return new HciRequestExecutor(context, new ServerUrls("http://localhost:" + server.getPort() + path, null))
                .execute(new RequestConfig(context), request);
    }

    /** Airport (100005) to North Park (100006) on Monday 2 June 2025 from 08:00. */
    static HCIResult tripSearch() {
        HCIServiceRequest_TripSearch search = new HCIServiceRequest_TripSearch();
        search.setDepLocL(Collections.singletonList(station("100005")));
        search.setArrLocL(Collections.singletonList(station("100006")));
        search.setOutDate("20250602");
        search.setOutTime("080000");
        search.setNumF(3);
        return send("/gate", builder().wrapInRequest(search, HCIServiceMethod.TRIP_SEARCH));
    }

    @Test
    public void tripSearchGivesConnectionsBetweenTheStations() {
        HCIResult result = tripSearch();
        assertEquals(HCIServiceError.OK, result.getSvcResL().get(0).getErr());
        HCIServiceResult_TripSearch res = (HCIServiceResult_TripSearch) result.getSvcResL().get(0).getRes();
        assertEquals(3, res.getOutConL().size());
        int previous = -1;
        for (int i = 0; i < res.getOutConL().size(); i++) {
            HciConnection connection = new HciConnection(res, i);
            Stop departure = connection.getDepartureStop();
            Stop arrival = connection.getArrivalStop();
            assertEquals("Airport", departure.getLocation().getName());
            assertEquals("North Park", arrival.getLocation().getName());
            // times are hhmm; the change at Central Station makes two sections
            assertTrue(departure.getDepartureTime() >= 800);
            assertTrue(departure.getDepartureTime() > previous);
            assertTrue(arrival.getArrivalTime() > departure.getDepartureTime());
            assertEquals(2, connection.getSectionCount());
            assertEquals("Central Station", connection.getSection(0).getArrivalStop().getLocation().getName());
            assertNotNull(connection.getReconstructionKey());
            previous = departure.getDepartureTime();
        }
    }

    @Test
    public void stationBoardGivesTheDeparturesAfterTheAskedTime() {
        HCIServiceRequest_WellaLin board = new HCIServiceRequest_WellaLin();
        board.setStbLoc(station("100001"));
        board.setType(HCIWellaLinType.DEP);
        board.setDate("20250602");
        board.setTime("080000");
        board.setDur(20);
        HCIResult result = send("/gate", builder().wrapInRequest(board, HCIServiceMethod.STATION_BOARD));
        int count = ((de.talnolor.hci.model.HCIServiceResult_WellaLin) result.getSvcResL().get(0).getRes()).getJnyL().size();
        assertEquals(3, count);
        for (int i = 0; i < count; i++) {
            TimedJourney journey = new WellaLinJourney(result, 0, i, true);
            Stop stop = journey.getFirstStop();
            assertEquals("Central Station", stop.getLocation().getName());
            assertTrue(stop.getDepartureTime() >= 800 && stop.getDepartureTime() <= 820);
        }
    }

    @Test
    public void journeyDetailsGiveTheJourneysStops() {
        HCIServiceResult_TripSearch trips = (HCIServiceResult_TripSearch) tripSearch().getSvcResL().get(0).getRes();
        HCIServiceRequest_JourneyDetails details = new HCIServiceRequest_JourneyDetails();
        details.setJid(trips.getOutConL().get(0).getSecL().get(0).getJny().getJid());
        HCIResult result = send("/gate", builder().wrapInRequest(details, HCIServiceMethod.JOURNEY_DETAILS));
        JourneyDetails journey = new JourneyImpl((HCIServiceResult_JourneyDetails) result.getSvcResL().get(0).getRes());
        // the RE 1 towards Harbour: Airport, Stadium, Central Station, Harbour
        assertEquals(4, journey.getLegCount());
        assertEquals("Airport", journey.getStop(0).getLocation().getName());
        assertEquals("Stadium", journey.getStop(1).getLocation().getName());
        assertEquals("Harbour", journey.getStop(3).getLocation().getName());
        assertEquals(journey.getStop(1).getArrivalTime() + 1, journey.getStop(1).getDepartureTime());
    }

    @Test
    public void serverErrorReplyBecomesRequestError() {
        // a request without service frames is refused by the server as a whole
        HCIRequest empty = builder().newRequest();
        try {
            send("/gate", empty);
            fail("no error for an empty request");
        } catch (Exception e) {
            RequestError error = ErrorMessages.fromThrowable(e);
            assertEquals(RequestError.ErrorType.CGI_FAIL, error.type);
            assertTrue(error.text.contains("svcReqL"));
        }
    }

    @Test
    public void unreachableServerPathIsANetworkError() {
        try {
            send("/no-such-gate", builder().newRequest());
            fail("no error for a missing server path");
        } catch (Exception e) {
            assertTrue(e instanceof NetworkStatusException);
            assertEquals(404, ((NetworkStatusException) e).statusCode);
            assertFalse(ErrorMessages.fromThrowable(e).type == RequestError.ErrorType.NONE);
        }
    }
}
