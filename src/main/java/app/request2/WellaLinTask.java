/*
 * compute runs the load: it reads service.request, the service's recording settings and app
 * settings, builds and sends one request, and stores a WellaLin as the service's results. It may
 * also swap service.request for an updated copy and fill a missing start location from the first
 * result. Its callback is a ResultCallback bound to the service. onResult and onError route the
 * outcome through it to the service's listeners.
 */
package app.request2;

import android.content.Context;
import android.content.res.Resources;

import app.api.DateTime;
import app.api.ResultList;
import app.api.RevitalisationNotice;
import app.talnolor.request.JourneyRequestBuilder;
import auth.AuthConfig;
import app.config.AppSettings;
import app.converter.LocationConverter;
import app.favorites.LocationHistory;
import app.format.ClientInfo;
import app.format.ServiceContext;
import app.journey.ErrorMessages;
import app.journey.WellaLin;
import app.loader.ServerUrls;
import app.net.HciClient;
import app.net.HciDefaults;
import app.net.HciServerConfig;
import app.request.LoadingTask;
import app.request.RequestParams;
import app.util.CursorColumns;
import app.talnolor.utils.TalnolorUiUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestService;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;
import de.talnolor.net.hci.HciRecorder;
import de.talnolor.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds one STATION_BOARD request frame from service.request, sends it, and may refresh stored
 * locations from the answer. The resulting WellaLin is kept in service.results and also
 * returned.
 */
public class WellaLinTask extends LoadingTask {
    public final DefaultSearchService service;
    public final BaseSearchService.ResultCallback callback;

    public WellaLinTask(DefaultSearchService service, Context context, boolean later) {
        super(context);
        this.service = service;
        // The callback belongs to the service, so its onFinish reads service.results, which
        // compute has already set.
        this.callback = service.new ResultCallback(later);
    }

    @Override
    public Object compute() {
        Context context = service.appContext;
        Resources resources = context.getResources();
        String language = AppUtils.getHciVersion();
        String defaultLanguage = resources.getString(R.string.haf_config_language_key3);
        AuthConfig hci = HciDefaults.getClientInfo();
        ServiceContext serviceContext = HciDefaults.getServiceContext();
        ClientInfo configuration = HciDefaults.getConfiguration(context);

        JourneyRequestBuilder productBuilder = new JourneyRequestBuilder(language, defaultLanguage, hci, serviceContext, configuration, 6);

        RequestConfig params = service.request;
        // The plain request time. It is only used when no journey is set.
        DateTime currentTime = params.requestTime;

        // create request
        HCIRequest request = productBuilder.newRequest();
        List<HCIServiceRequestFrame> srvReqF = new LinkedList<>();

        HCIServiceRequestFrame ServiceRequestFrame_WellaLin = new HCIServiceRequestFrame();
        HCIRequestConfig requestConfig = productBuilder.newRequestConfig();
        requestConfig.setRtMode(CursorColumns.toRtMode(params.realtimeMode));
        ServiceRequestFrame_WellaLin.setCfg(requestConfig);

        HCIServiceMethod SrvReqF_method = HCIServiceMethod.STATION_BOARD;
        ServiceRequestFrame_WellaLin.setMeth(SrvReqF_method);

        HCIServiceRequest_WellaLin HCIServiceRequest_WellaLin = new HCIServiceRequest_WellaLin();

        //date/time
        if (params.journey != null) {
            // Stays null when the relevant journey time is present. The branches below then send
            // that journey time with a dedicated field and the journey handle.
            DateTime hciCurrentTime = null;

            // For example, bicycleDeparture with only a departure time sends that time. With
            // neither time it sends now. With an arrival time set, hciCurrentTime stays null, so
            // that arrival time goes out as ATimeS with jid. The non-bicycle case mirrors this
            // with the times swapped.
            if (params.bicycleDeparture) {
                if (params.getArrivalTime() == null && params.getDepartureTime() != null) {
                    hciCurrentTime = params.getDepartureTime();
                } else if (params.getArrivalTime() == null && params.getDepartureTime() == null) {
                    hciCurrentTime = new DateTime();
                }
            } else {
                if (params.getDepartureTime() == null && params.getArrivalTime() != null) {
                    hciCurrentTime = params.getArrivalTime();
                } else if (params.getDepartureTime() == null && params.getArrivalTime() == null) {
                    hciCurrentTime = new DateTime();
                }
            }
            if (hciCurrentTime != null) {
                HCIServiceRequest_WellaLin.setDate(CursorColumns.formatDate(hciCurrentTime));
                HCIServiceRequest_WellaLin.setTime(CursorColumns.formatTime(hciCurrentTime));
            } else if (params.bicycleDeparture) {
                HCIServiceRequest_WellaLin.setDate(CursorColumns.formatDate(params.getArrivalTime()));
                HCIServiceRequest_WellaLin.setATimeS(CursorColumns.formatTime(params.getArrivalTime()));
                HCIServiceRequest_WellaLin.setJid(params.getHandleData());
            } else {
                HCIServiceRequest_WellaLin.setDate(CursorColumns.formatDate(params.getDepartureTime()));
                HCIServiceRequest_WellaLin.setDTimeS(CursorColumns.formatTime(params.getDepartureTime()));
                HCIServiceRequest_WellaLin.setJid(params.getHandleData());
            }

        } else if (currentTime != null) {
            HCIServiceRequest_WellaLin.setDate(CursorColumns.formatDate(currentTime));
            HCIServiceRequest_WellaLin.setTime(CursorColumns.formatTime(currentTime));
        }

        AppSettings appSettings = AppSettings.instance;
        // Missing settings read as 0, and only positive values are sent, so 0 leaves the server
        // default.
        int duration = appSettings.settings.getInt("STATIONTABLE_REQUEST_MAX_DURATION", 0);
        int maxJourney = appSettings.settings.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0);
        if (duration > 0) {
            HCIServiceRequest_WellaLin.setDur(duration);
        }
        if (maxJourney > 0) {
            HCIServiceRequest_WellaLin.setMaxJny(maxJourney);
        }

        // bicycleDeparture picks a DEP type and otherwise an ARR type. mast adds the MAST variant
        // of either.
        if (params.bicycleDeparture) {
            if (params.mast) {
                HCIServiceRequest_WellaLin.setType(HCIWellaLinType.DEP_MAST);
            } else {
                HCIServiceRequest_WellaLin.setType(HCIWellaLinType.DEP);
            }
        } else {
            if (params.mast) {
                HCIServiceRequest_WellaLin.setType(HCIWellaLinType.ARR_MAST);
            } else {
                HCIServiceRequest_WellaLin.setType(HCIWellaLinType.ARR);
            }
        }
        if (params.startLocation != null) {
            HCIServiceRequest_WellaLin.setStbLoc(TalnolorUiUtils.toHciLocation(params.startLocation));
        }
        List<HCIJourneyFilter> ojnyFltrL = new LinkedList<>();
        // A product filter is added only for a non-empty product string. The filter list is set
        // even when empty.
        if (params.getProducts() != null && params.getProducts().length() > 0) {
            HCIJourneyFilter _properties = new HCIJourneyFilter();
            _properties.setType(HCIJourneyFilterType.PROD);
            _properties.setMode(HCIJourneyFilterMode.BIT);
            _properties.setValue(params.getProducts());
            ojnyFltrL.add(_properties);
        }
        HCIServiceRequest_WellaLin.setJnyFltrL(ojnyFltrL);

        if (params.directions != null) {
            // Only the first direction is sent, even when several are given.
            HCIServiceRequest_WellaLin.setDirLoc(TalnolorUiUtils.toHciLocation(params.directions[0]));
        }
        // QR-Code
        if (params.qrCode != null) {
            HCIServiceRequest_WellaLin.setQrCode(params.qrCode);
        }

        ServiceRequestFrame_WellaLin.setReq(HCIServiceRequest_WellaLin);
        srvReqF.add(ServiceRequestFrame_WellaLin);

        request.setSvcReqL(srvReqF);

        HciClient client;
        // Without the station-table server key, the client uses its own default URLs.
        if (MainConfig.instance.properties.entries.containsKey("URL_HCI_SERVER_STATIONTABLE")) {
            ServerUrls urls;
            if (MainConfig.instance.properties.entries.containsKey("URL_HCI_SERVER_STATIONTABLE")) {
                String serverUrl = MainConfig.instance.properties.getString("URL_HCI_SERVER_STATIONTABLE", null);
                String documentUrl = MainConfig.instance.properties.getString("URL_HCI_DOCUMENT_ALTERNATIVE", null);
                urls = new ServerUrls(serverUrl, documentUrl);
            } else {
                urls = HciServerConfig.getDefaultUrls();
            }
            client = new HciClient(service.appContext, urls);
        } else {
            client = new HciClient(service.appContext);
        }

        if (service.mode != RequestService.RecordingMode.OFF) {
            // STORE maps to record mode 2, and any other non-OFF mode maps to 3.
            int mode = service.mode == RequestService.RecordingMode.STORE ? 2 : 3;
            HciRecorder.Recording recording = new HciRecorder.Recording(service.requestId, false, "");
            client.recordMode = mode;
            client.recording = recording;
        }
        // Blocks until the answer arrives. Any exception thrown here goes to onError.
        HCIResult result = client.send(loader, request);

        if (MainConfig.instance.getBoolean("HISTORY_UPDATE_IN_SEARCH", false) && service.request.startLocation != null) {
            LocationConverter converter = new LocationConverter();
            Vector<RevitalisationNotice> l = converter.getNotices(result);

            // replace known locations with the ones from the result, keeping their alias
            RequestConfig current = service.request;
            // Locations found in the answer are saved to history before being matched against the
            // request's start locations.
            Map<String, Location> notices = LocationHistory.collectLocations(l);
            LocationHistory.save(notices, false);

            Map<String, Location> startLocations = current.getStartLocations();
            RequestParams updated = null;
            boolean changes = false;
            boolean complete = true;
            // Each start location is looked up by its key. A found location takes the old alias
            // and replaces the entry, and a missing key keeps the original.
            for (String key : startLocations.keySet()) {
                Location start = startLocations.get(key);
                String locationKey = start.createKey();

                Location added = notices.get(locationKey);
                if (added != null) {
                    added.setAlias(start.getAlias());
                }
                // newStart is null only when the notices map holds the key with a null value. The
                // loop then stops and the request stays unchanged.
                Location newStart = notices.containsKey(locationKey) ? added : start;
                if (newStart != null) {
                    // if this is a different object than start we actually updated something
                    if (newStart != start) {
                        changes = true;
                        // replace with the new object
                        startLocations.put(key, newStart);
                    }
                } else {
                    complete = false;
                    break;
                }
            }

            // With no replacements the current request is kept as is. Otherwise a copy is made
            // through serialize and parse, and the updated start locations are set on it.
            if (complete) {
                if (!changes) {
                    updated = current;
                } else {
                    updated = RequestParams.parse(current.serialize());
                    updated.setStartLocations(startLocations);
                }
            }

            if (updated != null) {
                // The copy must be a RequestConfig, because the rest of the code reads
                // RequestConfig fields from service.request.
                service.request = (RequestConfig) updated;
            }
        }

        // Built from service.request after any replacement above, so the results match the request
        // now held by the service.
        service.results = new WellaLin(service.request, result);
        // When the start location is missing or has type 99 and at least one result exists, the
        // first result's first stop becomes the start location.
        if ((service.request.startLocation == null || service.request.startLocation.getType() == 99) && service.results.size() > 0) {
            service.request.startLocation = service.results.get(0).getFirstStop().getLocation();
        }

        return service.results;
    }

    @Override
    public void onCancelled() {
        callback.onStart();
    }

    @Override
    public void onError(Exception e) {
        // Uses the app's generic line-info message as the default text for the error.
        RequestError error = ErrorMessages.fromException(e, service.appContext.getString(R.string.haf_error_linfo_msg));
        callback.onResponse(error);
    }

    @Override
    public void onResult(Object result) {
        ResultList results = (ResultList) result;
        // A non-null value from getRequest is reported through onResponse in place of onFinish, so
        // listeners get no results event for that load.
        if (results.getRequest() != null) {
            callback.onResponse(results.getRequest());
        } else {
            callback.onFinish();
        }
    }
}
