/*
 * Builds HCI requests for journey services: route geometry, single or batched journey details,
 * live journey positions in a rectangle or around a point, reconstruction of a connection, and
 * server info. Most builders fill one service request from their arguments and hand it to
 * wrapInRequest, which adds a default frame config and the shared envelope.
 * buildMultiJourneyDetails and buildReconstruction assemble their frames themselves, the latter so
 * it can set realtime mode and BAIM info on the frame config. The static buildReconstructions is
 * shared with TripSearchRequestBuilder.
 */
package app.talnolor.request;

import android.text.TextUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIJourneyTrainPosMode;
import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIReconstructionBehaviour;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_GisRoute;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo;
import de.talnolor.hci.model.HCITariffRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.api.Connection;
import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.utils.TalnolorUiUtils;
import app.dralato.DralaToParams;
import app.tariff2.TariffRequestProvider;
import auth.AuthConfig;
import app.util.CursorColumns;
import app.converter.JourneyInfoFactory;
import app.talnolor.parser.HciResultParser;
import com.google.gson.JsonParser;
import app.request.ServiceRequestParams;

public class JourneyRequestBuilder extends BaseRequestBuilder {
    /**
     * Its type depends on the constructor and helperNum: an HciResultParser with a varying
     * argument, a JourneyInfoFactory or a JsonParser.
     */
    public Object helper;

    public JourneyRequestBuilder(
            String version, String language, AuthConfig authConfig, ServiceContext
                    serviceContext, ClientInfo clientInfo, int helperNum) {
        super(version, language, authConfig, serviceContext, clientInfo, null);
        // helperNum 1 and 3 both give HciResultParser(8), 5 gives HciResultParser(9), 6 gives a
        // JsonParser, and any other value, such as 0 or 2, gives a JourneyInfoFactory. This
        // constructor passes no tariff provider, so getTariffRequest returns null for such
        // builders.
        if (helperNum == 1) {
            this.helper = new HciResultParser(8);
            return;
        }
        if (helperNum == 3) {
            this.helper = new HciResultParser(8);
        } else if (helperNum == 5) {
            this.helper = new HciResultParser(9);
        } else if (helperNum != 6) {
            this.helper = new JourneyInfoFactory();
        } else {
            this.helper = new JsonParser();
        }
    }

    /**
     * Wraps the request's vnParameter context in one reconstruction entry. The date from
     * requestTime is added only when withDate is true, and allowPartialRefresh selects behaviour
     * AR. The result is an immutable one-element list, so callers can replace it but not add to
     * it.
     */
    public static List<HCIReconstruction> buildReconstructions(
            JourneyRequest journeyRequest, boolean withDate) {
        HCIReconstruction hCIRecon = new HCIReconstruction();
        hCIRecon.setCtx(journeyRequest.vnParameter);
        if (withDate) {
            hCIRecon.setDate(CursorColumns.toHciDate(journeyRequest.requestTime));
        }
        if (journeyRequest.allowPartialRefresh) {
            hCIRecon.setRBhv(HCIReconstructionBehaviour.AR);
        }
        return Collections.singletonList(hCIRecon);
    }

    public HCIRequest buildGisRoute(
            String gisContext, boolean withDescription, boolean withPolyline) {
        // gisContext is required, while the eco flag comes from the service config rather than
        // from the arguments.
        if (gisContext == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIServiceRequest_GisRoute HCIServiceRequest_GisRoute = new HCIServiceRequest_GisRoute();
        HCIServiceRequest_GisRoute.setGisCtx(gisContext);
        HCIServiceRequest_GisRoute.setGetDescription(withDescription);
        HCIServiceRequest_GisRoute.setGetPolyline(withPolyline);
        HCIServiceRequest_GisRoute.setGetEco(config.eco);
        return wrapInRequest(HCIServiceRequest_GisRoute, HCIServiceMethod.GIS_ROUTE);
    }

    public HCIRequest buildJourneyDetails(
            JourneyHandle journeyHandle) {
        if (journeyHandle == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIServiceRequest_JourneyDetails HCIServiceRequest_JourneyDetails =
                new HCIServiceRequest_JourneyDetails();
        // The journey id is always sent; the reference date, departure time and location are each
        // optional and set only when present.
        HCIServiceRequest_JourneyDetails.setJid(journeyHandle.getData());
        if (journeyHandle.getReferenceDate() != null) {
            HCIServiceRequest_JourneyDetails.setDDate(CursorColumns.toHciDate(journeyHandle.getReferenceDate()));
        }
        if (journeyHandle.getReferenceStop() != null) {
            int departureTime = journeyHandle.getReferenceStop().getDepartureTime();
            // A negative departure time is not sent, but the reference stop's location still is.
            if (departureTime >= 0) {
                // Only the time of day is used: day number 0 is combined with the stop's departure
                // time before conversion.
                HCIServiceRequest_JourneyDetails.setDTime(CursorColumns.toHciTime(DateTime.fromDateAndTime(0, departureTime)));
            }
            HCIServiceRequest_JourneyDetails.setDLoc(TalnolorUiUtils.toHciLocation(
                    journeyHandle.getReferenceStop().getLocation()));
        }
        return wrapInRequest(HCIServiceRequest_JourneyDetails, HCIServiceMethod.JOURNEY_DETAILS);
    }

    public HCIRequest buildJourneyGeoPos(
            DralaToParams dralaToParams) {
        DralaToParams params = dralaToParams;
        HCIServiceRequest_JourneyGeoPos HCIServiceRequest_JourneyGeoPos =
                new HCIServiceRequest_JourneyGeoPos();
        // The search rectangle is taken from params.getSearchType.
        HCIServiceRequest_JourneyGeoPos.setRect(CursorColumns.toHciRect(params.getSearchType));//rect
        DateTime dateTime = params.requestTime;
        // Time and date both come from requestTime, so they are sent together or not at all.
        if (dateTime != null) {
            //time
            HCIServiceRequest_JourneyGeoPos.setTime(CursorColumns.toHciTime(dateTime));
            //date
            HCIServiceRequest_JourneyGeoPos.setDate(CursorColumns.toHciDate(dateTime));
        }
        int maxJourneys = params.maxJourneys;
        // Zero or negative maxJourneys leaves maxJny unset.
        if (maxJourneys > 0) {
            HCIServiceRequest_JourneyGeoPos.setMaxJny(maxJourneys);
        }
        Journey journey = params.journey2;
        Connection connection = params.connection;
        String products = dralaToParams.getProducts();
        boolean addProductFilter = true;
        String stations = params.getInput;
        // A filter list is attached only when a journey, a connection, products or stations are
        // given. With only uicFilter set, no filter is sent at all, because its check sits inside
        // this block.
        if (connection != null || journey != null || !TextUtils.isEmpty(products) || !TextUtils.isEmpty(
                stations)) {
            List<HCIJourneyFilter> linkedList = new LinkedList<HCIJourneyFilter>();
            // Journey, connection and stations are tried in that order and at most one is used;
            // with both a journey and a connection, only the journey id filter is added.
            if (journey != null) {
                HCIJourneyFilter filter = new HCIJourneyFilter();
                filter.setType(HCIJourneyFilterType.JID);
                filter.setMode(HCIJourneyFilterMode.INC);
                filter.setValue(journey.getHandle().getData());
                linkedList.add(filter);
                addProductFilter = false;
            } else if (connection != null) {
                HCIJourneyFilter filter1 = new HCIJourneyFilter();
                filter1.setType(HCIJourneyFilterType.CTX_RECON);
                filter1.setMode(HCIJourneyFilterMode.INC);
                filter1.setValue(connection.getReconstructionKey());
                linkedList.add(filter1);
                addProductFilter = false;
            } else if (!TextUtils.isEmpty(stations)) {
                HCIJourneyFilter filter2 = new HCIJourneyFilter();
                filter2.setType(HCIJourneyFilterType.STATIONS);
                filter2.setMode(HCIJourneyFilterMode.INC);
                filter2.setValue(stations);
                linkedList.add(filter2);
            }
            // the product filter is skipped when a single journey or connection is requested
            if (addProductFilter && !TextUtils.isEmpty(products)) {
                HCIJourneyFilter productFilter = new HCIJourneyFilter();
                productFilter.setType(HCIJourneyFilterType.PROD);
                // Products use BIT mode, while every other filter here uses INC.
                productFilter.setMode(HCIJourneyFilterMode.BIT);
                productFilter.setValue(products);
                linkedList.add(productFilter);
            }
            // Checked independently of the branches above, so it is added alongside whichever
            // filter was chosen.
            if (!TextUtils.isEmpty(params.uicFilter)) {
                HCIJourneyFilter filter3 = new HCIJourneyFilter();
                filter3.setType(HCIJourneyFilterType.ATTRJ);
                filter3.setMode(HCIJourneyFilterMode.INC);
                filter3.setValue(params.uicFilter);
                linkedList.add(filter3);
            }
            //Jny Fltr
            HCIServiceRequest_JourneyGeoPos.setJnyFltrL(linkedList);

        }
        int perSize = params.getLocations;
        int perStep = params.perStep;
        // Size and step are sent only as a pair: with perSize 10 and perStep 0, neither is set.
        if (perSize > 0 && perStep > 0) {
            HCIServiceRequest_JourneyGeoPos.setPerSize(perSize);
            HCIServiceRequest_JourneyGeoPos.setPerStep(perStep);
        }
        TalnolorDataTypes.ZugPosMode zugPosMode = params.zugPosMode;
        // Each ZugPosMode maps to the HCI mode of the same name; null or any other value leaves
        // trainPosMode unset.
        if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_REPORT) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_REPORT);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT_START);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_ONLY) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_ONLY);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS) {
            HCIServiceRequest_JourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY_WITH_STOPS);
        }
        // The realtime-only flag is always sent, unlike the optional fields above.
        HCIServiceRequest_JourneyGeoPos.setOnlyRT(params.onlyRealtime);
        return wrapInRequest(HCIServiceRequest_JourneyGeoPos, HCIServiceMethod.JOURNEY_GEO_POS);
    }


    public HCIRequest buildNearbyJourneys(
            DralaToParams dralaToParams) {
        // Searches around startLocation with a ring whose maxDist is set to -1 and a fixed limit
        // of 15 journeys; a null start location throws instead.
        Location location = dralaToParams.startLocation;
        if (location != null) {

            HCIGeoRing HCIGeoRing = new HCIGeoRing();
            HCIGeoRing.setMaxDist(-1);

            HCICoord HCICoord = new HCICoord();
            HCICoord.setX(location.getX());
            HCICoord.setY(location.getY());

            HCIGeoRing.setCCrd(HCICoord);

            HCIServiceRequest_JourneyGeoPos HCIServiceRequest_JourneyGeoPos =
                    new HCIServiceRequest_JourneyGeoPos();
            HCIServiceRequest_JourneyGeoPos.setMaxJny(15);
            HCIServiceRequest_JourneyGeoPos.setRing(HCIGeoRing);
            return wrapInRequest(HCIServiceRequest_JourneyGeoPos, HCIServiceMethod.JOURNEY_GEO_POS);
        }
        throw new IllegalArgumentException("parameter may not be null");
    }

    public HCIRequest buildMultiJourneyDetails(
            List<JourneyHandle> list) {
        // Each handle gets its own JOURNEY_DETAILS frame whose id is its list index, so three
        // handles give frame ids "0", "1" and "2". Unlike buildJourneyDetails, only the journey id
        // is sent and the reference date and stop are not. An empty list throws
        // IllegalArgumentException, and a null list fails at size().
        if (list.size() != 0) {
            HCIRequest newRequest = newRequest();
            List<HCIServiceRequestFrame> arrayList = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                HCIServiceRequestFrame HCIServiceRequestFrame = new HCIServiceRequestFrame();
                HCIServiceRequestFrame.setCfg(newRequestConfig());
                HCIServiceRequestFrame.setMeth(HCIServiceMethod.JOURNEY_DETAILS);
                HCIServiceRequestFrame.setId(String.valueOf(index));
                HCIServiceRequest_JourneyDetails HCIServiceRequest_JourneyDetails = new HCIServiceRequest_JourneyDetails();
                HCIServiceRequest_JourneyDetails.setJid(list.get(index).getData());
                HCIServiceRequestFrame.setReq(HCIServiceRequest_JourneyDetails);
                arrayList.add(HCIServiceRequestFrame);
            }
            newRequest.setSvcReqL(arrayList);
            return newRequest;
        }
        throw new IllegalArgumentException("No JourneyHandles provided");
    }

    public HCIRequest buildReconstruction(
            JourneyRequest journeyRequest, boolean withDate) {
        // Needs a request with a vnParameter or a label; a null request, or one with both fields
        // null, throws.
        if (journeyRequest != null && (journeyRequest.vnParameter != null || journeyRequest.label != null)) {
            HCIRequest HCIRequest = newRequest();
            List<HCIServiceRequestFrame> linkedList = new LinkedList<HCIServiceRequestFrame>();
            HCIServiceRequestFrame HCIServiceRequestFrame = new HCIServiceRequestFrame();
            HCIRequestConfig HCIRequestConfig = newRequestConfig();
            // The frame config is built here rather than through wrapInRequest so that realtime
            // mode and BAIM info can be set; BAIM info is requested only when getBaimOrdinal is
            // positive.
            HCIRequestConfig.setRtMode(CursorColumns.getRtMode(journeyRequest.realtimeMode));

            HCIRequestConfig.setBaimInfo(journeyRequest.getBaimOrdinal() > 0);
            HCIServiceRequestFrame.setCfg(HCIRequestConfig);
            HCIServiceRequestFrame.setMeth(HCIServiceMethod.RECONSTRUCTION);
            HCIServiceRequest_Reconstruction HCIServiceRequest_Reconstruction = new HCIServiceRequest_Reconstruction();
            // The tariff request is attached only when config.tariff is set, and it is null if
            // this builder was created without a tariff provider.
            if (config.tariff) {
                HCITariffRequest tariffRequest = getTariffRequest();
                HCIServiceRequest_Reconstruction.setTrfReq(tariffRequest);
            }
            // A polyline is always requested; passlist, tariff and eco follow the service config.
            HCIServiceRequest_Reconstruction.setGetPolyline(Boolean.TRUE);
            HCIServiceRequest_Reconstruction.setGetPasslist(config.passlist);
            HCIServiceRequest_Reconstruction.setGetTariff(config.tariff);
            HCIServiceRequest_Reconstruction.setGetEco(config.eco);
            String label = journeyRequest.label;
            // A non-empty label is sent as the storage id instead of reconstruction entries; a
            // null or empty label falls back to the vnParameter context without the date unless
            // withDate is set.
            if (label == null || label.isEmpty()) {
                List<HCIReconstruction> recons = buildReconstructions(journeyRequest, withDate);
                HCIServiceRequest_Reconstruction.setOutReconL(recons);
            } else {
                HCIServiceRequest_Reconstruction.setStorageId(journeyRequest.label);
            }

            HCIServiceRequestFrame.setReq(HCIServiceRequest_Reconstruction);
            linkedList.add(HCIServiceRequestFrame);
            HCIRequest.setSvcReqL(linkedList);

            return HCIRequest;
        }
        throw new IllegalArgumentException("parameter may not be null");
    }

    public HCIRequest buildServerInfo(ServiceRequestParams serverInfoParams) {
        HCIServiceRequest_ServerInfo HCIServiceRequest_ServerInfo = new HCIServiceRequest_ServerInfo();
        // The properties are copied into a new list, so later changes to the params do not alter
        // the built request.
        HCIServiceRequest_ServerInfo.setGetProperties(new ArrayList<>
                (serverInfoParams.properties));
        HCIServiceRequest_ServerInfo.setGetRegions(serverInfoParams.includeRegions);
        HCIServiceRequest_ServerInfo.setGetConGroups(serverInfoParams.conGroups);
        HCIServiceRequest_ServerInfo.setGetEventGroups(serverInfoParams.eventGroups);
        HCIServiceRequest_ServerInfo.setGetMapLayerConfig(serverInfoParams.mapLayerConfig);
        return wrapInRequest(HCIServiceRequest_ServerInfo, HCIServiceMethod.SERVER_INFO);
    }

    /**
     * This constructor keeps a tariff provider, so reconstruction requests can carry tariff data;
     * helperNum 4 gives HciResultParser(9), and any other value gives HciResultParser(10).
     */
    public JourneyRequestBuilder(
            String version, String language, AuthConfig authConfig, ServiceContext serviceContext,
            ClientInfo clientInfo, TariffRequestProvider tariffRequestProvider, int helperNum) {
        super(version, language, authConfig, serviceContext, clientInfo, tariffRequestProvider);
        this.helper = helperNum != 4 ? new HciResultParser(10) : new HciResultParser(9);
    }
}
