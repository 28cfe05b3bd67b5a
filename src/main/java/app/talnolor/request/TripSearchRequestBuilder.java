/*
 * Builds trip search requests. buildTripSearch builds a search-on-trip frame when the request
 * carries a vnParameter or a journey, and a plain trip search frame otherwise, leaving the body to
 * the request3 builders, which get the service config, option handlers and tariff request.
 * buildRequest then gives the frame a fresh config with the request's realtime mode and wraps it
 * as the only frame of a new envelope.
 */
package app.talnolor.request;

import de.talnolor.data.Stop;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocationData;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCISearchOnTripMode;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.utils.TalnolorUiUtils;
import app.request3.SearchOnTripRequest;
import app.request3.TripRequestBuilder;
import app.request3.TripSearchRequest;
import app.tariff2.TariffRequestProvider;
import auth.AuthConfig;
import app.util.CursorColumns;
import com.google.gson.JsonParser;

public class TripSearchRequestBuilder extends BaseRequestBuilder {
    /**
     * Handed unchanged to whichever request3 builder fills the request body.
     */
    public final Map<String, HciOptionHandler> optionHandlers;
    public final JsonParser helper;

    public TripSearchRequestBuilder(
            final String version, final String language, final AuthConfig auth,
            final ServiceContext config, final ClientInfo client,
            final Map<String, HciOptionHandler> optionHandlers,
            final TariffRequestProvider tariffRequestProvider) {
        super(version, language, auth, config, client, tariffRequestProvider);
        this.helper = new JsonParser();
        this.optionHandlers = optionHandlers;
    }

    public final HCIRequest buildRequest(final JourneyRequest request,
            HCIServiceRequestFrame svcReq) {
        // Any config already on the frame is replaced by this new one, so frame options must be
        // set here rather than by the caller.
        HCIRequestConfig cfg = newRequestConfig();
        cfg.setRtMode(CursorColumns.getRtMode(request.realtimeMode));
        svcReq.setCfg(cfg);

        HCIRequest hciReq = newRequest();
        hciReq.setSvcReqL(Collections.singletonList(svcReq));

        return hciReq;
    }

    public HCIRequest buildTripSearch(final JourneyRequest request, String searchParam) {
        if (request == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIServiceRequestFrame svcReq;
        // A vnParameter or a journey selects search-on-trip; with neither, a normal trip search is
        // made.
        if (request.vnParameter != null || request.journey != null) {
            svcReq = new HCIServiceRequestFrame();
            svcReq.setMeth(HCIServiceMethod.SEARCH_ON_TRIP);

            SearchOnTripRequest sotReq = new SearchOnTripRequest();
            TripRequestBuilder tripBuilder = new TripRequestBuilder(
                    config, optionHandlers, getTariffRequest()
            );
            // The shared trip options are filled first, and the search-on-trip fields below are
            // set on top of them.
            tripBuilder.fillRequest(sotReq, sotReq, request);

            // With a journey, the search uses mode JI with the journey id and departs from the
            // journey's first stop.
            if (request.journey != null) {
                sotReq.setJid(request.getHandleData());
                sotReq.setSotMode(HCISearchOnTripMode.JI);

                Stop stop = request.journey.getAllStops().getStop(0);
                // Combines the day number of the journey's departure with the first stop's
                // departure time, so the HCI date and time both come from one DateTime.
                DateTime dt = new DateTime(
                        request.journey.getAllStops().getDepartureTime().toDayNumber(),
                        stop.getDepartureTime()
                );

                HCILocationData locData = new HCILocationData();
                locData.setLoc(TalnolorUiUtils.toHciLocation(stop.getLocation()));
                locData.setType(HCILocationDataType.DEP);
                locData.setDate(CursorColumns.toHciDate(dt));
                locData.setTime(CursorColumns.toHciTime(dt));
                sotReq.setLocData(locData);
            }

            // Added without a date; when only a journey is given, vnParameter is null and the
            // entry carries a null context.
            List<HCIReconstruction> recons = JourneyRequestBuilder.buildReconstructions(
                    request, false);
            sotReq.setReconL(recons);

            svcReq.setReq(sotReq);
        } else {
            svcReq = new HCIServiceRequestFrame();
            svcReq.setMeth(HCIServiceMethod.TRIP_SEARCH);

            TripSearchRequest tscReq = new TripSearchRequest();
            // searchParam is used only in this branch; it has no effect on search-on-trip
            // requests.
            app.request3.JourneyRequestBuilder tscReqBuilder = new app.request3.JourneyRequestBuilder(
                    config, optionHandlers, getTariffRequest(), searchParam
            );
            tscReqBuilder.applyRequest(tscReq, request);
            svcReq.setReq(tscReq);
        }

        return buildRequest(request, svcReq);
    }
}
