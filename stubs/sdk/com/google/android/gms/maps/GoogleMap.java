// Stand-in of the Google Maps SDK (not a Maven Central library): only what the app's map classes call.
// It keeps what is put on the map (markers, polylines, the camera) and lets its MapView draw them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /** The shown area; null until the first camera move. */
    private LatLngBounds visibleBounds;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            visibleBounds = update.bounds;
        } else {
            LatLng center = update.target != null ? update.target
                    : visibleBounds != null ? visibleBounds.getCenter() : new LatLng(0, 0);
            double span = 360 / Math.pow(2, Float.isNaN(update.zoom) ? 2 : update.zoom);
            visibleBounds = new LatLngBounds(new LatLng(center.latitude - span / 2, center.longitude - span / 2),
                    new LatLng(center.latitude + span / 2, center.longitude + span / 2));
        }
        view.invalidate();
    }

    /** The stand-in has no animation: the camera moves and the callback finishes at once. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    // Stand-in only: what is on the map, for its view and for tests.

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public LatLngBounds getVisibleBounds() {
        return visibleBounds;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** Stand-in only: a tap on the marker. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapReadyCallback {
        void onMapReady(GoogleMap map);
    }
}
