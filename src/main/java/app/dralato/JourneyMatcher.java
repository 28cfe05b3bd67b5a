package app.dralato;

import android.content.Context;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.Product;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;

import java.util.List;

import app.api.DateTime;
import app.api.JourneyDetails;
import app.api.Resource;
import app.format.ErrorMessages;
import app.loader.DefaultTaskFactory;

/** Utility class for loading the full journey data for a given {@link Journey} instance. */
public final class JourneyMatcher {

    /** A callback that delivers a {@link Journey} instance or an error. */
    public interface JourneyResultListener {
        void onResult(Resource<Journey> result);
    }

    public final Context context;
    public final Journey journey;
    public final boolean offline;

    public Resource<Journey> result;

    public JourneyMatcher(Context context, Journey journey, boolean offline) {
        this.context = context;
        this.journey = journey;
        this.offline = offline;

    }

    /**
     * Loads the full journey.
     * If the passed in journey does not need to be matched, the callback
     * receives it on the UI thread.
     * Otherwise, a match request is started to obtain the full data.
     */
    public final void load(final boolean loadStops,
                           final JourneyResultListener listener) {
        // A journey from a backend other than the one in use is re-matched by name. Any other
        // journey is handed back unchanged.
        if (isNetworkSource()) {
            loadByName(journey.getName(), new MatchCallback(loadStops, listener));
        } else {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(Resource.success(journey));
                }
            });
        }

    }

    /** Looks for the given journey name, using some heuristic to obtain date/time information. */
    public final void loadByName(String name, MatchListener matchListener) {
        // With an empty name no request starts, and matchListener receives a match error.
        if (name == null || name.length() == 0) {
            // No name, nothing to match
            matchListener.onResponse(new RequestError(RequestError.ErrorType.ONLINE_MATCH_FAILED, null));
            return;
        }

        DralaToParams params = new DralaToParams();
        params.name = name;

        JourneyHandle handle = journey.getHandle();
        Stop referenceStop = null;
        DateTime referenceDate = null;
        if (handle != null) {
            referenceStop = handle.getReferenceStop();
        }
        handle = journey.getHandle();
        if (handle != null) {
            referenceDate = handle.getReferenceDate();
        }

        // Falls back to the first stop and the departure time of the stop list when the handle
        // lacks either reference.
        if (referenceStop == null || referenceDate == null) {
            JourneyDetails stopList = journey.getAllStops();
            if (stopList != null) {
                referenceStop = stopList.getStop(0);
                referenceDate = stopList.getDepartureTime();
            }
        }

        if (referenceStop != null && referenceDate != null) {
            params.startLocation = referenceStop.getLocation();
            // Prefers the departure time and uses the arrival time when departure is negative. For
            // example, departure -1 and arrival 600 gives 600.
            int referenceTime = referenceStop.getDepartureTime() >= 0 ?
                    referenceStop.getDepartureTime() : referenceStop.getArrivalTime();
            params.setRequestTimeChecked(new DateTime(referenceDate.toDayNumber(), referenceTime), false);
            // A negative time means neither time is known, so only the date is sent.
            params.timeUnset = referenceTime < 0;
            params.dateUnset = false;
        } else {
            // Without a reference stop and date, the match searches by name alone.
            params.timeUnset = true;
            params.dateUnset = true;
        }

        RequestTask matchRequest = offline ?
                new OfflineMatchTask(context, params) : new DralaToLoader(context, params);

        matchRequest.addListener(matchListener);
        matchRequest.start();
    }

    /** True if the journey does not come from the backend that is currently in use. */
    public final boolean isNetworkSource() {
        JourneyHandle handle = journey.getHandle();
        JourneyHandle.Source source = null;
        if (handle != null) {
            source = handle.getSource();
        }
        // Offline, the journey must come from KERNEL; online, from HCI. A missing handle or source
        // always counts as foreign, so such journeys are always matched.
        return offline && source != JourneyHandle.Source.KERNEL ||
                !offline && source != JourneyHandle.Source.HCI;
    }

    /**
     * Turns match results into JourneyMatcher.result. On an empty first result it retries once by
     * train number, and it can load the stop sequence before delivery.
     */
    public final class MatchCallback implements MatchListener,
                                                LoadDataCallback {

        public final boolean loadStops;
        public final JourneyResultListener callback;

        /** Set once the fallback search by the number taken from the journey name has been tried. */
        public boolean retried = false;

        public MatchCallback(boolean loadStops,
                             JourneyResultListener callback) {
            this.loadStops = loadStops;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            // DralaToCall.onCancelled calls this, so a cancelled call is reported as a
            // CANCELLED error.
            onResponse(new RequestError(RequestError.ErrorType.CANCELLED, null));
        }

        @Override
        public void onMatches(List<MatchingJourney> journeys) {
            // Exactly one match counts as success. The result is delivered later, in onFinish.
            if (journeys.size() == 1) {
                result = Resource.success(journeys.get(0));
            } else if (!journeys.isEmpty() || retried) {
                onResponse(new RequestError(RequestError.ErrorType.ONLINE_MATCH_FAILED, null));
            } else {
                retried = true;
                Product p = journey;
                String jnyNumber = p.getJourneyNumber();
                if (jnyNumber == null || jnyNumber.length() == 0) {
                    // Extract the train number based on a heuristic
                    String name = p.getName();
                    if (name == null) {
                        name = "";
                    }
                    int len = name.length();
                    // Strips trailing digits: "ICE 123" gives len 4 and number "123". An all-digit
                    // name or a name without trailing digits yields "", and loadByName then reports
                    // a match error.
                    while (len > 0 && Character.isDigit(name.charAt(len - 1))) {
                        len--;
                    }

                    if (len > 0 && len < name.length()) {
                        jnyNumber = name.substring(len);
                    } else {
                        jnyNumber = "";
                    }
                }
                // Reuses this callback so that retried stays set for the second attempt.
                loadByName(jnyNumber, this);
            }
        }

        @Override
        public void onResponse(RequestError code) {
            CharSequence message = ErrorMessages.getLocationText(context, code);
            // An error replaces any earlier result in the shared field.
            result = Resource.error(message, null);
            deliverResult();
        }

        public final void deliverResult() {
            // A null result delivers nothing.
            Resource<Journey> result = JourneyMatcher.this.result;
            if (result != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void onFinish() {
            // Deliver the result immediately, or after loading the full journey.
            final Resource<Journey> result = JourneyMatcher.this.result;
            // Nothing while a retry runs (no result yet) or after an error, which onResponse has
            // delivered. Delivers at once when stops are not wanted, or when they are already
            // loaded. Otherwise delivery waits for onLoadingComplete or onLoadingError.
            if (result == null || result.data == null) {
                return;
            }
            if (!loadStops || result.data.hasStopSequenceLoaded()) {
                deliverResult();
            } else {
                // Load a complete stop sequence
                result.data.loadStopSequence(DefaultTaskFactory.getInstance(context), this);
            }
        }

        @Override
        public void onLoadingComplete() {
            deliverResult();
        }

        @Override
        public void onLoadingError(RequestError code) {
            onResponse(code);
        }
    }
}
