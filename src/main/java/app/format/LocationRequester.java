/*
 * Fetches the device position through a location service. run asks for the last known location,
 * and the request built in the constructor carries the inner listener. That listener retries once,
 * either on a missing service or on a first timeout. A found position goes to a UI task on the
 * background executor. A failure hides the progress, reports the failure and posts a coded action
 * on the UI thread. The request field is shared between cancel and the retry path, which replaces
 * it with a new request.
 */
package app.format;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;

import app.callbacks.ErrorCallback;
import app.callbacks.SuccessCallback;
import app.connection.details.UiTask;
import app.geo.LocationBuilder;
import app.positioning.RetryTask;
import app.results.ResultHandler;
import stationtable.LocationCallback;

/**
 * A LocationRequester can be used to fetch the current device location.
 * Display status information about location fetching, manages the request to the
 * location service, and retries once when the location service is unavailable or times out.
 * Once a location was fetched, execute a callback.
 */
public class LocationRequester implements Runnable {

    public final Activity activity;
    public final SuccessCallback successCallback;
    public final ErrorCallback errorCallback;
    public final ResultHandler resultHandler;
    public final LocationService locationService;
    public final int timeout;
    public ProgressDialog progressDialog;
    public boolean cancelled = false;
    public LocationServiceRequest request;
    public boolean useGps = true;
    public boolean useNetwork = true;
    public boolean finished = false;

    /**
     * A single retried flag covers both errors and timeouts, so at most one retry happens,
     * whichever comes first.
     */
    public class LocationListener implements ILocationServiceListener {
        public final LocationRequester owner = LocationRequester.this;

        // whether the second attempt has already been made
        public boolean retried = false;

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {
            BackgroundTasks.executor.execute(new UiTask(this, geoPositioning));
        }

        @Override
        public void onError(ErrorType errorType) {
            // Only a missing service earns a retry, and only if none has been made yet; every
            // other error, and a repeated missing-service error, fails at once.
            if (!retried && errorType == ErrorType.ERR_NO_SERVICE) {
                retried = true;
                BackgroundTasks.executor.execute(new RetryTask(this));
            } else {
                hideProgress();
                notifyFailed();
                AppUtils.runOnUiThread(new LocationRequesterAction(LocationRequester.this, 3));
            }
        }

        @Override
        public void onTimeout() {
            // After cancel, a late timeout must neither restart the request nor report a failure.
            if (cancelled) {
                return;
            }
            if (retried) {
                hideProgress();
                notifyFailed();
                AppUtils.runOnUiThread(new LocationRequesterAction(LocationRequester.this, 1));
            } else {
                retried = true;
                // The first timeout issues a fresh request with the same listener. The old one is
                // canceled before being replaced, because request is also the one cancel() cancels
                // later.
                LocationServiceRequest newRequest = new LocationServiceRequest(this)
                        .setTimeout(20000L);
                if (request != null) {
                    locationService.cancelRequest(request);
                }
                request = newRequest;
                locationService.requestLocation(request);
            }
        }

    }

    public LocationRequester(Activity activity, SuccessCallback successCallback,
            ErrorCallback errorCallback, ResultHandler resultHandler, int timeout) {
        this.activity = activity;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.resultHandler = resultHandler;
        this.timeout = timeout;
        // This can be null; run and cancel both check for that.
        locationService = LocationServiceFactory.getLocationService(activity);
        request = new LocationServiceRequest(new LocationListener());
    }

    public void cancel() {
        // Set before the request is canceled, so that timeout callbacks arriving afterwards return
        // early.
        cancelled = true;
        hideProgress();
        if (locationService != null) {
            locationService.cancelRequest(request);
        }
    }

    public final void hideProgress() {
        AppUtils.runOnUiThread(new LocationRequesterAction(this, 0));
    }

    /**
     * Builds a Location at the found point and keeps the builder's current name and type.
     */
    public final Location toLocation(Context context, GeoPositioning geoPositioning) {
        LocationBuilder builder = new LocationBuilder(context);
        builder.update(builder.name, geoPositioning.getPoint(), 98, builder.type, true);
        return builder.location;
    }

    public final void notifyFailed() {
        AppUtils.runOnUiThread(new LocationRequesterAction(this, 2));
    }

    @Override
    public void run() {
        // With no service, the failure is reported at once with its own action code and no request
        // is made.
        if (locationService == null) {
            notifyFailed();
            AppUtils.runOnUiThread(new LocationRequesterAction(this, 4));
        } else {
            locationService.getLastLocation(new LocationCallback(this));
        }
    }

}
