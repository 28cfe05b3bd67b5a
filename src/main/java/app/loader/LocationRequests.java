/*
 * Sends location requests to the server and stores the answers on the given Location objects.
 * requestLocationDetails is the entry point: buildLocationRequest builds the request, and
 * applyLocationResult executes and applies it. Both are selected by mode, where 1 asks for
 * location details and 2 for the location's network graph. The same ContextRequestBuilder is used
 * for building and applying, because its result parser handles the reply. fetchLocations
 * separately asks for a map of locations and returns the notices parsed from the reply. Thrown
 * errors reach the listener through ListenerNotifier unless they are network errors after
 * cancellation.
 */
package app.loader;

import android.content.Context;

import app.preferences.AppState;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGraph;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.api.RevitalisationNotice;
import app.talnolor.request.ContextRequestBuilder;
import app.config.AppSettings;
import app.config.NetworkStatusException;
import app.util.CursorColumns;
import graph.GraphData;
import app.journey.ErrorMessages;
import app.talnolor.parser.HciResultParser;
import app.request.RequestListener;
import app.hci.HciRequestExecutor;
import requests.RequestBuilders;
import app.talnolor.utils.TalnolorUiUtils;

/**
 * Contains functions to send requests to the server to receive information about locations.
 */

public class LocationRequests {

    public static boolean requestLocation(Context context, Location location, int mode,
            RequestState requestState,
            RequestListener requestListener) {
        return requestLocationDetails(context, location, mode, requestState, requestListener, null,
                false);
    }

    public static boolean requestLocationDetails(Context context, Location location, int mode,
            RequestState requestState,
            RequestListener requestListener, Integer zoom, boolean replace) {
        ContextRequestBuilder contextRequestBuilder = null;
        // A null location or offline mode returns false at once without notifying the listener,
        // the same value a failed or unsupported request yields.
        if (location != null && !AppState.getInstance().isOfflineMode()) {
            try {
                contextRequestBuilder = RequestBuilders.createContextBuilder(context);
                HCIRequest locRequest = buildLocationRequest(location, contextRequestBuilder, mode,
                        zoom);
                return applyLocationResult(context, locRequest, location, mode, requestState,
                        requestListener, contextRequestBuilder, replace);

            } catch (Throwable t) {
                // Any throwable, including one from building the request, ends up here, and the
                // method then falls through to return false.
                if (!(t instanceof NetworkStatusException && requestState.isCancelled())) {
                    if (requestListener != null) {
                        ListenerNotifier.notifyError(requestListener, ErrorMessages.fromThrowable(t));
                    }
                }
            }
        }
        return false;
    }

    public static HCIRequest buildLocationRequest(Location location, ContextRequestBuilder contextRequestBuilder, int mode, Integer zoom) {
        HCIRequest request = null;
        // Mode is shifted so that mode 1 maps to case 0 and mode 2 to case 1. Any other mode
        // leaves the request null, and applyLocationResult then returns false for the same mode
        // without sending anything.
        switch (mode - 1) {
            case 0: {
                HCIServiceRequest_LocDetails detailsRequest = new HCIServiceRequest_LocDetails();
                LinkedList<HCILocation> locations = new LinkedList<>();
                locations.add(TalnolorUiUtils.toHciLocation(location));
                detailsRequest.setLocL(locations);
                if (zoom != null) {
                    detailsRequest.setZoom(zoom);
                }
                // Tariff data is requested unless the LOCATIONINFO_TARIFF_LIST_MODE setting equals
                // OFF; a missing setting yields null and so still requests it.
                detailsRequest.setGetTariff(!"OFF".equals(AppSettings.instance.settings.getString("LOCATIONINFO_TARIFF_LIST_MODE", null)));
                request = contextRequestBuilder.buildRequest(detailsRequest, HCIServiceMethod.LOC_DETAILS);
                break;
            }
            case 1: {
                // Callers going through requestLocationDetails never reach this with null; direct
                // callers get an exception instead of a request without a location.
                if (location == null) {
                    throw new IllegalArgumentException("parameter may not be null");
                }
                HCIServiceRequest_LocGraph graphRequest = new HCIServiceRequest_LocGraph();
                LinkedList<HCILocation> locations = new LinkedList<>();
                locations.add(TalnolorUiUtils.toHciLocation(location));
                graphRequest.setLocL(locations);
                // One Boolean.TRUE value switches on both setFindAequivalent and setGetPasslist.
                Boolean enabled = Boolean.TRUE;
                graphRequest.setFindAequivalent(enabled);
                graphRequest.setGetPasslist(enabled);
                LinkedList<HCIJourneyFilter> filters = new LinkedList<>();
                // The graph request carries a single product filter in BIT mode with a fixed value
                // string.
                HCIJourneyFilter filter = new HCIJourneyFilter();
                filter.setType(HCIJourneyFilterType.PROD);
                filter.setMode(HCIJourneyFilterMode.BIT);
                filter.setValue("000011111111");
                filters.add(filter);
                graphRequest.setJnyFltrL(filters);
                request = contextRequestBuilder.buildRequest(graphRequest, HCIServiceMethod.LOC_GRAPH);
                break;
            }
        }
        return request;
    }

    public static boolean applyLocationResult(Context context, HCIRequest request, Location location, int mode,
            RequestState requestState, RequestListener requestListener, ContextRequestBuilder contextRequestBuilder, boolean replace) {
        switch (mode - 1) {
            case 0: {
                // The parser comes from the same builder that produced the request, and the
                // details are applied through it.
                HciResultParser parser = contextRequestBuilder.resultParser;
                HCIResult result = new HciRequestExecutor(context, null, 2)
                        .execute(requestState, request);
                // Returns true even when the result is empty or carries an error. Errors reach the
                // listener only through onResponse, never through the return value.
                if (result != null && result.getSvcResL().size() != 0) {
                    HCIServiceResultFrame frame = (HCIServiceResultFrame) result.getSvcResL().get(0);
                    HCIServiceError error = frame.getErr();
                    HCIServiceError ok = HCIServiceError.OK;
                    // onResponse gets the error directly on the calling thread, not through
                    // ListenerNotifier.
                    if (error != ok && requestListener != null) {
                        requestListener.onResponse(CursorColumns.toRequestError(result, frame.getErr()));
                    }
                    // Details are applied only when the frame holds exactly one location and the
                    // error is OK or absent, so an error frame can reach onResponse above without
                    // changing the location.
                    if (frame.getRes() != null) {
                        List<HCILocation> locations = ((HCIServiceResult_LocDetails) frame.getRes()).getLocL();
                        HCICommon common = ((HCIServiceResult_LocDetails) frame.getRes()).getCommon();
                        if (locations != null && locations.size() == 1 && (frame.getErr() == ok || frame.getErr() == null)) {
                            parser.applyLocationDetails(locations.get(0), common, location, replace);
                        }
                    }
                }
                return true;
            }

            case 1: {
                // The graph stays null unless the first frame holds a LocGraph result. It is
                // written either way, so a failed or empty reply passes null to setNetworkGraph.
                GraphData networkGraph = null;
                HCIResult result = new HciRequestExecutor(context, null, 2)
                        .execute(requestState, request);
                if (result != null && result.getSvcResL().size() != 0) {
                    HCIServiceResultFrame frame = (HCIServiceResultFrame) result.getSvcResL().get(0);
                    if (frame.getRes() instanceof HCIServiceResult_LocGraph) {
                        networkGraph = new GraphData<>((HCIServiceResult_LocGraph) frame.getRes());
                    }
                }
                // Unlike mode 1, service errors in this frame are not sent to the listener, and
                // true is returned whatever came back.
                location.setNetworkGraph(networkGraph);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Gets information about the {@link Location}s with the given IDs.
     *
     * @param context the context used for the request
     * @param ids     the locations to request, keyed by ID
     * @return the notices parsed from the response; empty if nothing was requested or the request failed
     */
    public static Vector<RevitalisationNotice> fetchLocations(Context context, Map<String, Location> ids,
            RequestState state, RequestListener listener) {
        Vector<RevitalisationNotice> information = new Vector<>();
        // A null or empty map returns the empty vector without any request. If the request throws,
        // the listener is notified and the empty vector is still returned, since the assignment
        // from parseNotices never happened.
        if (ids != null && !ids.isEmpty()) {
            try {
                ContextRequestBuilder contextRequestBuilder = RequestBuilders.createContextBuilder(context);
                HCIRequest request = contextRequestBuilder.buildLocationsRequest(ids);
                HCIResult result = new HciRequestExecutor(context, null, 2)
                        .execute(state, request);
                information = contextRequestBuilder.resultParser.parseNotices(result);
            } catch (Throwable t) {
                if (!(t instanceof NetworkStatusException && ((RequestConfig) state).isCancelled())) {
                    if (listener != null) {
                        ListenerNotifier.notifyError(listener,
                                ErrorMessages.fromThrowable(t));
                    }
                }
            }
        }
        return information;
    }
}
