/*
 * Checks a search request for a missing origin or destination, then reports the result through
 * RequestCallback. Both missing, start only and target only each get their own validation error.
 * Otherwise a TripRequest is built from origin, destination, time and via. The TariffFilter2
 * decides whether a missing location counts, and every callback is posted through
 * AppUtils.runOnUiThread.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;
import de.talnolor.utils.AppUtils;

import app.api.DateTime;

import searchrequest.RequestState;

import trip.TripRequest;

public final class RequestValidationTask implements Runnable {

    public interface RequestCallback {
        public void onSuccess(TripRequest request);
        public void onError(RequestState searchRequest, ValidationError error, Location location);
    }

    public final RequestState request;
    public final TariffFilter2 filter;
    public final RequestCallback callback;

    public RequestValidationTask(RequestState request, TariffFilter2 filter, RequestCallback callback) {
        this.request = request;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null origin counts as missing only when the filter neither hides the source nor sets
        // start and noFilter is false. With no filter string, noFilter is true, so a null origin
        // is not reported.
        boolean startMissing = ((MutableLiveData)this.request.origin).getValue() == null
                && !this.filter.hideSource
                && !this.filter.start
                && !this.filter.noFilter;
        boolean targetMissing = ((MutableLiveData)this.request.destination).getValue() == null
                && !this.filter.hideZ
                && !this.filter.start
                && !this.filter.noFilter;

        // Both-missing is checked first, so that case reports the combined error instead of the
        // start-only one.
        if (startMissing && targetMissing
        ) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RequestValidationTask.this.callback.onError(request, ValidationError.INCOMPLETE_START_TARGET, null);
                }
            });
            // Each error branch returns, so exactly one callback is posted per run.
            return;
        }
        if (startMissing) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RequestValidationTask.this.callback.onError(request, ValidationError.INCOMPLETE_START, null);
                }
            });
            return;
        }
        if (targetMissing) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RequestValidationTask.this.callback.onError(request, ValidationError.INCOMPLETE_TARGET, null);
                }
            });
            return;
        }
        // Origin, destination and time are read from the request's LiveData, and via is passed as
        // a String.
        final TripRequest tripRequest = new TripRequest((Location)((MutableLiveData)this.request.origin).getValue(), (Location)((MutableLiveData)this.request.destination).getValue(), (DateTime)((MutableLiveData)this.request.time).getValue(), (String)this.request.via);
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RequestValidationTask.this.callback.onSuccess(tripRequest);
            }
        });
    }
}
