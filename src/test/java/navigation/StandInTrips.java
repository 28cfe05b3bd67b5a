package navigation;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.hci.HciRequestExecutor;
import app.journey.HciConnection;
import app.loader.RequestConfig;
import app.loader.ServerUrls;
import app.talnolor.request.BaseRequestBuilder;
import auth.AuthConfig;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;
import de.talnolor.stubs.TimetableServer;

/**
 * Connections of the timetable server stand-in for the alert tests: Airport to North Park with a
 * change at Central Station (two rides), tomorrow from 08:00.
 */
public final class StandInTrips {

    private StandInTrips() {
    }

    public static String gate(TimetableServer server) {
        return "http://localhost:" + server.getPort() + "/gate";
    }

    public static HciConnection tomorrow(Context context, TimetableServer server) {
        BaseRequestBuilder builder = new BaseRequestBuilder("1.45", "eng", new AuthConfig("AID", "test", null),
                new ServiceContext(null, false, true, false), new ClientInfo("TALNOLOR", "test", "test", "en", "1", null), null) {
        };
        HCIServiceRequest_TripSearch search = new HCIServiceRequest_TripSearch();
        search.setDepLocL(Collections.singletonList(station("100005")));
        search.setArrLocL(Collections.singletonList(station("100006")));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        search.setOutDate(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(day.getTime()));
        search.setOutTime("080000");
        search.setNumF(1);
        HCIResult result = new HciRequestExecutor(context, new ServerUrls(gate(server), null))
                .execute(new RequestConfig(context), builder.wrapInRequest(search, HCIServiceMethod.TRIP_SEARCH));
        return new HciConnection((HCIServiceResult_TripSearch) result.getSvcResL().get(0).getRes(), 0);
    }

    static HCILocation station(String extId) {
        HCILocation location = new HCILocation();
        location.setExtId(extId);
        location.setType(HCILocationType.S);
        return location;
    }
}
