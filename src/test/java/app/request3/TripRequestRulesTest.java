/*
 * Checks how JourneyRequestBuilder.applyRequest fills a TripSearchRequest from a JourneyRequest.
 * The filled request is turned into a Gson JSON tree, and the tests read the field names sent to
 * the server: depLocL, arrLocL, viaLocL, maxChg, jnyFltrL and the out date and time fields. setUp
 * puts a new AppConfig built from the preference stores into AppConfig.current. The line-filter
 * test rebuilds it after changing a stored value, so the builder's output follows whatever
 * AppConfig.current holds when build runs.
 */
package app.request3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.format.ServiceContext;
import app.prefs.PreferenceStores;
import app.talnolor.hci.HciConfig;

import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;

import java.util.HashMap;

/** How a journey request becomes the server's TRIP_SEARCH (app/request3). */
@RunWith(RobolectricTestRunner.class)
public class TripRequestRulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Initialised before the config store on the next line is created from it.
        PreferenceStores.init(context);
        AppConfig.current = new AppConfig(context, PreferenceStores.createConfigStore(context));
    }

    /**
     * Runs the builder with an empty option handler map and null for its last two arguments. It
     * then serializes the filled request with Gson, so the tests check JSON field names rather
     * than Java getters.
     */
    private JsonObject build(JourneyRequest request) {
        TripSearchRequest trip = new TripSearchRequest();
        ServiceContext config = HciConfig.getAuth();
        new JourneyRequestBuilder(config, new HashMap<String, HciOptionHandler>(), null, null).applyRequest(trip, request);
        return new Gson().toJsonTree(trip).getAsJsonObject();
    }

    private static Location station(String name) {
        Location location = new Location(name);
        location.setType(1);
        return location;
    }

    @Test
    public void locationsViasWithTheirStayAndTheTimeGoToTheRequest() {
        JourneyRequest request = new JourneyRequest(station("Harbour"), station("Airport"), new app.api.DateTime(16000, 830));
        // Only slot 1 is set, yet exactly one viaLocL entry is sent, so unset via slots produce no
        // entry.
        request.viaLocations[1] = station("Stadium");
        request.viaDurations[1] = 15;
        JsonObject json = build(request);
        assertEquals("Harbour", json.getAsJsonArray("depLocL").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Airport", json.getAsJsonArray("arrLocL").get(0).getAsJsonObject().get("name").getAsString());
        JsonArray vias = json.getAsJsonArray("viaLocL");
        assertEquals(1, vias.size());
        // The stay of 15 set in viaDurations[1] goes out with its via as min.
        assertEquals(15, vias.get(0).getAsJsonObject().get("min").getAsInt());
        assertTrue(json.has("outDate") && json.has("outTime"));
        // With only locations and a time given, outFrwd is expected to be true.
        assertTrue(json.get("outFrwd").getAsBoolean());
    }

    @Test
    public void directConnectionOverridesTheMaximumOfChanges() {
        // No time is given; this test only looks at maxChg.
        JourneyRequest request = new JourneyRequest(station("Harbour"), station("Airport"), null);
        request.putOption("maxChangeCount", 3);
        // Without directConnection the option passes through unchanged: maxChangeCount 3 becomes
        // maxChg 3.
        assertEquals(3, build(request).get("maxChg").getAsInt());
        request.putOption("directConnection", true);
        // With directConnection true the same request sends maxChg 0 although maxChangeCount is
        // still 3, so directConnection takes precedence.
        assertEquals(0, build(request).get("maxChg").getAsInt());
    }

    @Test
    public void theLineFilterIsSentOnlyWhereTheConfigurationEnablesIt() {
        JourneyRequest request = new JourneyRequest(station("Harbour"), station("Airport"), null);
        request.journeyFilterLines = new String[]{"S2", "T7"};
        // Include false is expected as mode EXC, and the two lines are joined with a comma into a
        // single value.
        request.journeyFilterLinesInclude = false;
        // If jnyFltrL holds no LINE filter this stays null, and the assertions below then fail
        // with a NullPointerException.
        JsonObject line = null;
        for (Object o : build(request).getAsJsonArray("jnyFltrL")) {
            JsonObject filter = (JsonObject) o;
            if ("LINE".equals(filter.get("type").getAsString())) {
                line = filter;
            }
        }
        // haf_config sets CONN_OPTIONS_ENABLE_LINE_FILTER for the planner.
        assertEquals("S2,T7", line.get("value").getAsString());
        assertEquals("EXC", line.get("mode").getAsString());

        // The stored value is changed first, then AppConfig.current is rebuilt from the store so
        // the next build sees "0".
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("CONN_OPTIONS_ENABLE_LINE_FILTER", "0").commit();
        AppConfig.current = new AppConfig(context, PreferenceStores.createConfigStore(context));
        for (Object o : build(request).getAsJsonArray("jnyFltrL")) {
            // Other filters may remain in jnyFltrL, but none of type LINE.
            assertFalse("LINE".equals(((JsonObject) o).get("type").getAsString()));
        }
    }
}
