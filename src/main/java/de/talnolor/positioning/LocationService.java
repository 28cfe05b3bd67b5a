/*
 * Answers position requests from Android's location framework. requestLocation builds a
 * LocationServiceSearch, registers it under its request and starts it. The search checks
 * permission and providers, and may answer at once with the newest last known fix. Otherwise it
 * subscribes to each enabled provider on the main looper and can arm a timeout. Whichever of fix,
 * error or timeout comes first removes the search from the map, unregisters it and then tells the
 * request's listener.
 */
package de.talnolor.positioning;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.HashMap;
import java.util.Map;

import de.talnolor.positioning.request.LocationConstraints;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * The device position from Android's location framework (LocationManager, GPS and network
 * providers). Requests for a position are kept until they are answered or cancelled.
 */
public class LocationService {

    /** Time (ms) of the last request for a fresh position; callers use it to ask less often. */
    public static long lastRequestTime;

    /**
     * The application context of the context passed in, not the caller's own context.
     */
    public final Context context;
    /**
     * May be null when the system gives no location service; isLocationServiceEnabled,
     * getLastKnownPosition and cancel check for this, and start goes on only after
     * isLocationServiceEnabled has passed.
     */
    public final LocationManager locationManager;
    /**
     * Running searches, keyed by the request object itself because LocationServiceRequest defines
     * no equals, and guarded by synchronizing on the map; starting a request twice replaces its
     * entry.
     */
    public final Map<LocationServiceRequest, LocationServiceSearch> searches = new HashMap<>();

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Receives the last known position, or null when there is none. */
    public interface LastLocationCallback {
        void set(GeoPositioning position);
    }

    /** Looks up the last known position when run and hands it to the callback. */
    public abstract class CancellableLastLocationCallback implements Runnable, LastLocationCallback {
        public final LastLocationCallback callback;

        public CancellableLastLocationCallback(LastLocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void set(GeoPositioning position) {
            callback.set(position);
        }
    }

    /**
     * The returned runnable reads the last known position only when it is run, so a caller may run
     * it later or on another thread.
     */
    public CancellableLastLocationCallback createLastLocationCallback(final LastLocationCallback callback) {
        return new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                set(getLastKnownPosition());
            }
        };
    }

    public void getLastLocation(LastLocationCallback callback) {
        // Runs the lookup at once on the calling thread, so the callback fires before this
        // returns; it receives null when there is no fix or no permission.
        createLastLocationCallback(callback).run();
    }

    /** Starts a search for the position; the request's listener is told of the outcome. */
    public void requestLocation(LocationServiceRequest request) {
        // The search is stored before it starts because start can finish at once (no permission,
        // no provider, a last known fix), and its notify methods call cancelRequest to remove this
        // entry; storing it afterwards would leave a finished search in the map.
        LocationServiceSearch search = search(request);
        synchronized (searches) {
            searches.put(request, search);
        }
        search.start();
    }

    public void cancelRequest(LocationServiceRequest request) {
        LocationServiceSearch search;
        synchronized (searches) {
            // The entry is removed under the lock and cancelled outside it, so a second call for
            // the same request finds nothing and does nothing.
            search = searches.remove(request);
        }
        if (search != null) {
            search.cancel();
        }
    }

    public LocationServiceSearch search(LocationServiceRequest request) {
        return new LocationServiceSearch(request);
    }

    public boolean isLocationServiceEnabled() {
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    public boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest last known fix of the enabled providers, or null (also without permission). */
    @SuppressLint("MissingPermission")
    public GeoPositioning getLastKnownPosition() {
        if (!isLocationPermissionGranted() || locationManager == null) {
            return null;
        }
        android.location.Location best = null;
        // Only enabled providers are asked, and the fix with the newest timestamp wins whatever
        // its accuracy: a network fix timed 5000 ms after a GPS fix is chosen over it.
        for (String provider : locationManager.getProviders(true)) {
            android.location.Location fix = locationManager.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        return best != null ? new AndroidGeoPositioning(best) : null;
    }

    /**
     * One search for the position: the last known fix when the request allows it, else the first
     * update of the enabled providers, or a timeout.
     */
    public class LocationServiceSearch implements LocationListener {
        public final LocationServiceRequest request;
        /**
         * Main-looper handler for the timeout, so the timeout runs on the same thread as the
         * location updates registered in start.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Set by cancel; notifyFound checks it so only the first fix reaches the listener, and the
         * timeout checks it so it does not fire after a result.
         */
        public boolean finished;

        public LocationServiceSearch(LocationServiceRequest request) {
            this.request = request;
        }

        @SuppressLint("MissingPermission")
        public void start() {
            // Stamped before any check, so a request that fails on permission still counts as
            // recent.
            lastRequestTime = System.currentTimeMillis();
            if (!isLocationPermissionGranted()) {
                notifyError(ILocationServiceListener.ErrorType.PERMISSION_DENIED);
                return;
            }
            if (!isLocationServiceEnabled() || locationManager.getProviders(true).isEmpty()) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
                return;
            }
            // Without CURRENT_POSITION, a stored fix of any age answers at once; with that
            // constraint, or when no stored fix exists, the search waits for a live update.
            if (!request.constraints.contains(LocationConstraints.CURRENT_POSITION)) {
                GeoPositioning last = getLastKnownPosition();
                if (last != null) {
                    notifyFound(last);
                    return;
                }
            }
            for (String provider : locationManager.getProviders(true)) {
                // Registers with minimum distance 0 and the request's interval; the first update
                // from any provider ends the search, because cancel removes this listener from all
                // of them.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, this, Looper.getMainLooper());
            }
            // A timeout of 0 or less arms no timer, so the search waits until a fix arrives or
            // cancelRequest is called.
            if (request.timeout > 0) {
                // On timeout the search is removed and cancelled before the listener's onTimeout
                // runs.
                handler.postDelayed(() -> {
                    if (!finished) {
                        cancelRequest(request);
                        if (request.listener != null) {
                            request.listener.onTimeout();
                        }
                    }
                }, request.timeout);
            }
        }

        public void cancel() {
            finished = true;
            // Passing null removes every pending callback of this handler, which drops the
            // timeout.
            handler.removeCallbacksAndMessages(null);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        /** Ends the search with the fix; false when it had already ended. */
        public boolean notifyFound(GeoPositioning position) {
            if (finished) {
                return false;
            }
            // cancelRequest removes the map entry and cancels whichever search is stored there;
            // the direct cancel also covers this search when the map holds another search or none.
            cancelRequest(request);
            cancel();
            if (request.listener != null) {
                request.listener.onLocationFound(position);
            }
            return true;
        }

        public void notifyError(ILocationServiceListener.ErrorType errorType) {
            // There is no finished check here; start calls this before any update or timer is
            // registered.
            cancelRequest(request);
            cancel();
            if (request.listener != null) {
                request.listener.onError(errorType);
            }
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            // Each update goes through notifyFound, whose finished flag drops updates that arrive
            // after the first.
            notifyFound(new AndroidGeoPositioning(location));
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }
    }
}
