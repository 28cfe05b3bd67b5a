/*
 * Chains two asynchronous steps: first a position from the platform location service, then a
 * nearby search limited to one station around that point. run() posts the start to the UI thread.
 * The location service answers through onLocationFound, onError or onTimeout, and the search
 * answers through onLocationsFound, onCancelled or onError. Every failure path and the success
 * path end in finish, which dismisses any progress dialog and hands the result to the callback.
 */
package app.format;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.List;

import app.base.BaseScreen;
import app.locationsearch.LocationSearchListener;
import app.locationsearch.LocationSearchParams;
import app.locationsearch.LocationSearchProvider;
import app.locationsearch.LocationSearchRequest;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;

/**
 * Finds the stop nearest to the device: the position (a fresh fix, or with updateOnly the last
 * known one), then the nearby search of the server. The callback gets the stop, or null.
 */
public class PositionTask implements Runnable, ILocationServiceListener, LocationSearchListener {

    /** Told of the stop found, on the UI thread; null when there is none. */
    public interface Callback {
        void onLocationResult(Location location);
    }

    public final Activity activity;
    public final BaseScreen screen;
    public final CharSequence progressText;
    public final Callback callback;
    /** Milliseconds to wait for a fix; 0 waits without limit. */
    public final int timeout;
    /**
     * Set before run(); when false, no dialog is shown and finish has nothing to dismiss.
     */
    public boolean showProgress = true;
    /**
     * When set, run skips asking for a fresh fix and uses the service's last known position; if
     * that is null, the task ends at once with null.
     */
    public boolean updateOnly;
    public ProgressDialog progressDialog;

    public PositionTask(Activity activity, BaseScreen screen, CharSequence progressText, Callback callback, int timeout) {
        this.activity = activity;
        this.screen = screen;
        this.progressText = progressText;
        this.callback = callback;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        // The dialog must be created on the UI thread, so the whole start, including the location
        // request, runs there.
        AppUtils.runOnUiThread(() -> {
            if (showProgress) {
                progressDialog = ProgressDialog.show(activity, null, progressText);
            }
            LocationService service = LocationServiceFactory.getLocationService(activity);
            if (updateOnly) {
                onPosition(service.getLastKnownPosition());
            } else {
                service.requestLocation(new LocationServiceRequest(this).setTimeout(timeout));
            }
        });
    }

    public final void onPosition(GeoPositioning position) {
        // Without a position there is no search; the callback gets null directly.
        if (position == null) {
            finish(null);
            return;
        }
        LocationSearchParams params = new LocationSearchParams();
        params.mode = LocationSearchParams.MODE_NEARBY;
        params.point = position.getPoint();
        params.setStationsOnly(true);
        // Only the single nearest station is asked for, and onLocationsFound takes the first
        // entry.
        params.maxResults = 1;
        LocationSearchRequest request = new LocationSearchRequest(LocationSearchProvider.get(activity), params);
        request.setListener(this);
        request.start();
    }

    public final void finish(Location location) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        callback.onLocationResult(location);
    }

    @Override
    public void onLocationFound(GeoPositioning position) {
        onPosition(position);
    }

    @Override
    public void onError(ErrorType errorType) {
        finish(null);
    }

    @Override
    public void onTimeout() {
        finish(null);
    }

    @Override
    public void onLocationsFound(List<Location> locations) {
        finish(locations != null && !locations.isEmpty() ? locations.get(0) : null);
    }

    /**
     * Nothing happens here; the result reaches finish only through the other search callbacks.
     */
    @Override
    public void onFinished() {
    }

    @Override
    public void onCancelled() {
        finish(null);
    }

    @Override
    public void onError(RequestError error) {
        finish(null);
    }
}
