package navigation;

import android.content.Context;

import java.util.HashMap;

import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.hci.HciRequestExecutor;
import app.journey.ConnectionResult;
import app.journey.HciConnection;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.TripSearchRequestBuilder;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.utils.AppUtils;

/**
 * The alert tests' connection, found by the app's trip search on the server of TestServer: Airport
 * to North Park with a change at Central Station (two rides), tomorrow from 08:00.
 */
public final class StandInTrips {

    private StandInTrips() {
    }

    public static HciConnection tomorrow(Context context) {
        return tomorrow(context, 0);
    }

    /** The connection at the index of that search's result. */
    public static HciConnection tomorrow(Context context, int index) {
        JourneyRequest request = new JourneyRequest(new Location("Airport", 100005, 8570000, 50050000),
                new Location("North Park", 100006, 8690000, 50140000), new DateTime(new DateTime().toDayNumber() + 1, 800));
        TripSearchRequestBuilder builder = new TripSearchRequestBuilder(AppUtils.getHciVersion(),
                context.getString(R.string.haf_config_language_key3), HciConfig.getClient(), HciConfig.getAuth(),
                HciConfig.getExtension(context), new HashMap<String, HciOptionHandler>(), null);
        ConnectionResult result = new ConnectionResult(request,
                new HciRequestExecutor(context).execute(new RequestConfig(context), builder.buildTripSearch(request, null)));
        return (HciConnection) result.getConnection(index);
    }
}
