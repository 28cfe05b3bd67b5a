/*
 * Builds an HCI journey-match request from DralaToParams and runs it in the background, reporting
 * the outcome to the request's MatchListeners. start checks that a product name is present. It
 * then sets the input and, unless they are flagged unset, the time and date. It adds the start
 * station number and optional UIC and product filters, wraps everything as a JOURNEY_MATCH call
 * and hands a DralaToCall to the executor. The call checks connectivity when it starts, sends the
 * request and parses the reply into matching journeys. It then passes either the list or an error
 * through ListenerProxy.
 */
package app.dralato;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_DralaTo;
import de.talnolor.utils.AppUtils;

import java.util.List;

import app.api.DateTime;
import app.journey.ErrorMessages;
import app.util.CursorColumns;
import app.talnolor.hci.HciConfig;
import app.hci.HciRequestExecutor;
import app.talnolor.parser.HciResultParser;
import app.talnolor.request.JourneyRequestBuilder;
import app.request.LoadingTask;

/**
 * Online journey match. Builds an HCI DralaTo request from the params and runs it on the
 * executor.
 */
public class DralaToLoader extends RequestTask {
    public final JourneyRequestBuilder serviceClient;
    public final Context context;
    public final DralaToParams params;

    public DralaToLoader(Context context, DralaToParams params) {
        this.context = context;
        this.params = params;

        // Built once per loader; compute later casts this builder's helper to HciResultParser, so
        // the builder must carry one.
        this.serviceClient = HciConfig.createRequestBuilder(context);
    }

    @Override
    public RequestError getRequestState() {
        // Reports NONE while the device is online and DEVICE_OFFLINE otherwise;
        // DralaToCall.onStarted cancels the call on any error state.
        return new RequestError(AppUtils.isDeviceOnline(context) ? RequestError.ErrorType.NONE : RequestError.ErrorType.DEVICE_OFFLINE, null);
    }

    @Override
    public void start() {
        // getProductName returns params.name when it is set and otherwise the inherited value; a
        // null fails here, before any request is built.
        if (params.getProductName() == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIServiceRequest_DralaTo match = new HCIServiceRequest_DralaTo();
        match.setInput(params.getProductName());
        DateTime requestTime = params.requestTime;
        if (requestTime != null) {
            // The two flags let a caller send only the date or only the time. JourneyMatcher sets
            // timeUnset when its reference stop has neither a departure nor an arrival time.
            if (!params.timeUnset) {
                match.setTime(CursorColumns.formatTime(requestTime));
            }
            if (!params.dateUnset) {
                match.setDate(CursorColumns.formatDate(params.requestTime));
            }
        }
        Location startLocation = params.startLocation;
        // The station number is sent only when the location has a non-empty name; the "" +
        // concatenation turns the number into text, so 8000105 becomes "8000105".
        if (startLocation != null && !TextUtils.isEmpty(startLocation.getName())) {
            match.setExtId("" + params.startLocation.getStationNumber());
        }
        // A non-null UIC value adds an INC-mode UIC filter to the request's journey filter list.
        if (params.uicFilter != null) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setMode(HCIJourneyFilterMode.INC);
            filter.setType(HCIJourneyFilterType.UIC);
            filter.setValue(params.uicFilter);
            match.getJnyFltrL().add(filter);
        }
        // An empty product string adds no filter, just as null does; otherwise the string is sent
        // as a BIT-mode PROD filter.
        if (params.getProducts() != null && params.getProducts().length() > 0) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setType(HCIJourneyFilterType.PROD);
            filter.setMode(HCIJourneyFilterMode.BIT);
            filter.setValue(params.getProducts());
            match.getJnyFltrL().add(filter);
        }
        HCIRequest hciRequest = serviceClient.wrapInRequest(match, HCIServiceMethod.JOURNEY_MATCH);
        // Returns at once; the request runs on the executor, which RequestTask creates on first
        // use.
        getExecutor().execute(new DralaToCall(hciRequest));
    }

    public class DralaToCall extends LoadingTask {

        public HCIRequest request;
        /**
         * The proxy forwards onMatches to every registered listener, but only while the request is
         * active.
         */
        public MatchListener listener = new ListenerProxy();

        public DralaToCall(HCIRequest request) {
            super(DralaToLoader.this.context);
            this.request = request;
        }

        @Override
        public Object compute() {
            HciRequestExecutor loader = new HciRequestExecutor(DralaToLoader.this.context);
            HCIResult result = loader.execute(this.loader, request);
            // A null HCI result gives null here, which onResult reports as
            // TRAINSEARCH_EMPTY_RESULT.
            return result != null ? ((HciResultParser) serviceClient.helper).dralaToFromResult(result) : null;
        }

        @Override
        public void onCancelled() {
            // Cancellation is passed on as onStart; JourneyMatcher's MatchCallback turns that into
            // a CANCELLED error.
            listener.onStart();
        }

        @Override
        public void onError(Exception e) {
            // The exception is mapped to a RequestError, with the haf_error_linfo_msg string as
            // the fallback text.
            listener.onResponse(ErrorMessages.fromException(e, DralaToLoader.this.context.getString(R.string.haf_error_linfo_msg)));
        }

        @Override
        public void onStarted() {
            // The connectivity check runs when the call starts, so a request started offline is
            // cancelled and the listener gets the DEVICE_OFFLINE state.
            RequestError state = DralaToLoader.this.getRequestState();
            if (state.isError()) {
                cancel();
                listener.onResponse(state);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResult(Object result) {
            List<MatchingJourney> matches = (List<MatchingJourney>) result;

            // A null list is reported as TRAINSEARCH_EMPTY_RESULT; any other list, even an empty
            // one, goes to onMatches (an empty one lets the matcher retry by number).
            if (matches != null) {
                listener.onMatches(matches);
            } else {
                listener.onResponse(new RequestError(RequestError.ErrorType.TRAINSEARCH_EMPTY_RESULT, null));
            }

            // onFinish follows both branches. MatchCallback.onFinish does nothing when the stored
            // result is an error, because onResponse has already delivered it.
            listener.onFinish();
        }
    }
}
