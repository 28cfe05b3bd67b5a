/*
 * Adapts the fused location client to the app's LocationService. One-off queries read the last
 * known fix, or yield null without permission. A FusedLocationSearch first requests the last
 * location; LocationTaskListener then subscribes to continuous updates when needed. Updates pass
 * through WeakLocationCallback to a delegate that the search holds strongly. The search's
 * cancelled flag also serves as the lock that orders start, cancel and the task listener.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.f_2;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

import apis.ApiDescriptor;
import app.config.ListenerAdapter;
import fusedlocation.FusedLocationClient;
import fusedlocation.LocationApiHolder;
import fusedlocation.LocationUpdateCallback;
import tasks.AsyncResult;
import tasks.CallbackExecutors;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements LocationService for Google Play Services.
 */
public class FusedLocationService extends LocationService {

    @SuppressLint("StaticFieldLeak")
    public static FusedLocationService instance;

    /**
     * A single client shared by every search; start, cancel and LocationTaskListener all reach it
     * through the service.
     */
    public FusedLocationClient fusedClient;

    public FusedLocationService(Context context) {
        super(context);
        ApiDescriptor<ApiDescriptor.Options.EmptyOptions> locationApi = LocationApiHolder.api;
        fusedClient = new FusedLocationClient(context);
    }

    @Override
    @SuppressLint("MissingPermission")
    public CancellableLastLocationCallback createLastLocationCallback(
            final LastLocationCallback callback) {
        // With permission granted, attaches a ListenerAdapter to the last-location task on the
        // default executor; otherwise completes at once with null through set(null).
        CancellableLastLocationCallback lastLocationCallback = new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                if (FusedLocationService.this.isLocationPermissionGranted()) {
                    ((f_2) fusedClient
                            .getLastLocation())
                            .b(CallbackExecutors.DEFAULT, new ListenerAdapter(this));
                } else {
                    set(null);
                }
            }
        };
        return lastLocationCallback;
    }

    @Override
    public LocationServiceSearch search(LocationServiceRequest request) {
        return new FusedLocationSearch(request);
    }

    @Override
    public boolean isConnected() {
        // always returns true
        return true;
    }

    public class FusedLocationSearch extends LocationService.LocationServiceSearch {

        /**
         * Besides marking cancellation, this object is the monitor that start, cancel and
         * LocationTaskListener.onSuccess synchronize on.
         */
        public final AtomicBoolean cancelled = new AtomicBoolean(false);
        public LocationRequest locationRequest;
        /**
         * The weak wrapper passed to both requestLocationUpdates and removeLocationUpdates;
         * removal only matches the registration when the same object is used.
         */
        public LocationUpdateCallback callback;
        // Strong reference so the delegate lives as long as this search.
        private final LocationUpdateCallback locationCallback;

        public FusedLocationSearch(LocationServiceRequest locationServiceRequest) {
            super(locationServiceRequest);

            locationCallback = getLocationCallback();
            callback = new WeakLocationCallback(locationCallback);

            // Worked example: an interval of 5000 first sets g to 5000 and h to 833, from 5000 /
            // 6, while i is unset; h is then overwritten with 5000 and i set, so the fastest
            // interval ends equal to the interval. Without an interval, g ends at 3000 and h at
            // 1000.
            locationRequest = new LocationRequest();
            locationRequest.f = 100;
            // g holds the interval, h the fastest interval, i whether the fastest interval was set explicitly
            if (locationServiceRequest.getInterval() > 0) {
                long interval = locationServiceRequest.getInterval();
                LocationRequest.b(interval);
                locationRequest.g = interval;
                if (!locationRequest.i) {
                    locationRequest.h = (long) (interval / 6.0);
                }
                long fastestInterval = locationServiceRequest.getInterval();
                LocationRequest.b(fastestInterval);
                locationRequest.i = true;
                locationRequest.h = fastestInterval;
            } else {
                LocationRequest.b(3000L);
                locationRequest.g = 3000L;
                if (!locationRequest.i) {
                    locationRequest.h = (long) (3000L / 6.0);
                }
                LocationRequest.b(1000L);
                locationRequest.i = true;
                locationRequest.h = 1000L;
            }
        }

        @Override
        @SuppressLint("MissingPermission")
        public void start() {
            // Holding the lock keeps the reset and the listener registration from interleaving
            // with cancel or a running task listener.
            synchronized (cancelled) {
                cancelled.set(false);
                // Two LocationTaskListener instances are attached to the same task, through b and
                // c on the default executor; each can handle both success and failure.
                AsyncResult<android.location.Location> task = fusedClient.getLastLocation();
                ((f_2) task).b(CallbackExecutors.DEFAULT, new LocationTaskListener(this, 0));
                ((f_2) task).c(CallbackExecutors.DEFAULT, new LocationTaskListener(this, 1));
            }
        }

        @Override
        public void cancel() {
            // The flag is set and updates removed under one lock, so a task listener that runs
            // later sees the flag and does not subscribe.
            synchronized (cancelled) {
                cancelled.set(true);
                fusedClient.removeLocationUpdates(callback);
            }
        }

        final FusedLocationService getService() {
            return FusedLocationService.this;
        }

        private LocationUpdateCallback getLocationCallback() {
            return new LocationUpdateCallback() {
                @Override
                public void onAvailabilityChanged(LocationAvailability locationAvailability) {
                    // A value of i below 1000 reports availability; otherwise the search reports
                    // unavailability, passing true when the location service is disabled.
                    if (locationAvailability.i < 1000) {
                        notifyAvailable();
                    } else {
                        notifyUnavailable(!getService().isLocationServiceEnabled());
                    }
                }

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // A result without a last location is dropped and reports nothing.
                    if (locationResult.getLastLocation() != null) {
                        notifyFound(new AndroidGeoPositioning(locationResult.getLastLocation()));
                    }
                }
            };
        }
    }

    /**
     * Holds its delegate only weakly, so once the delegate is collected every callback does
     * nothing.
     */
    public static class WeakLocationCallback extends LocationUpdateCallback {

        public WeakLocationCallback(LocationUpdateCallback delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void onAvailabilityChanged(LocationAvailability locationAvailability) {
            LocationUpdateCallback delegate = this.delegate.get();
            if (delegate != null) {
                delegate.onAvailabilityChanged(locationAvailability);
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            LocationUpdateCallback delegate = this.delegate.get();
            if (delegate != null) {
                delegate.onLocationResult(locationResult);
            }
        }

        public final WeakReference<LocationUpdateCallback> delegate;
    }
}
