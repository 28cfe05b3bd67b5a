package de.talnolor.googlemap.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.googlemap.GoogleMapCallback;
import app.googlemap.GoogleMapFloatRunnable;
import app.googlemap.GoogleMapRunnable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Puts the app's map layers (MapData) on a GoogleMap and moves its camera. Work is posted to the
 * main thread (GoogleMapRunnable / GoogleMapFloatRunnable); a camera event that comes while the
 * component is not added waits as pendingCameraEvent, with its finish action as pendingOnFinished,
 * until the next refresh.
 */
public class GoogleMapComponent {
    public final MapView mapView;
    public GoogleMap map;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<MapData> content = new ArrayList<>();
    public ZoomPositionBuilder pendingCameraEvent;
    public Runnable pendingOnFinished;
    public float pendingZoom = Float.NaN;
    public boolean added;
    /** The location of each marker on the map, for taps on markers. */
    public final java.util.Map<com.google.android.gms.maps.model.Marker, Location> markerLocations = new java.util.HashMap<>();
    public kotlin.jvm.functions.Function1<Location, kotlin.Unit> locationClickListener;

    public GoogleMapComponent(Context context) {
        mapView = new MapView(context);
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            map.setOnMarkerClickListener(marker -> {
                Location location = markerLocations.get(marker);
                if (location != null && locationClickListener != null) {
                    locationClickListener.invoke(location);
                    return true;
                }
                return false;
            });
        });
    }

    public View getView() {
        return mapView;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
        if (added) {
            handler.post(new GoogleMapRunnable(this, 1));
        }
    }

    /** Shows the given layers instead of the ones shown so far. */
    public void setContent(Collection<MapData> layers) {
        content.clear();
        content.addAll(layers);
        handler.post(new GoogleMapRunnable(this, 0));
    }

    /** Removes everything from the map. */
    public void clear() {
        content.clear();
        handler.post(new GoogleMapRunnable(this, 2));
    }

    /** Moves the camera as the event says, once the component is added. */
    public CameraUpdateTask moveCamera(ZoomPositionBuilder event, Runnable onFinished) {
        CameraUpdateTask task = new CameraUpdateTask(this, event, onFinished);
        CameraUpdate update = toCameraUpdate(event);
        // As GoogleMapActionHandler kind 0 does: while not added the event waits for the next
        // refresh. GoogleMapCallback kind 0 animates the camera, kind 1 moves it at once.
        if (!added) {
            pendingCameraEvent = event;
            pendingOnFinished = onFinished;
        } else {
            new GoogleMapCallback(task, event.animated ? 0 : 1).onCameraUpdate(update);
        }
        return task;
    }

    /** Sets the zoom level on the main thread; before the map is added it is kept for later. */
    public void setZoom(float zoom) {
        handler.post(new GoogleMapFloatRunnable(this, zoom, added ? 0 : 1));
    }

    static CameraUpdate toCameraUpdate(ZoomPositionBuilder event) {
        if (event.bounds.length == 0) {
            return Float.isNaN(event.zoom) ? null : CameraUpdateFactory.zoomTo(event.zoom);
        }
        if (event.bounds.length == 1 || !Float.isNaN(event.zoom)) {
            return CameraUpdateFactory.newLatLngZoom(toLatLng(event.bounds[0]), Float.isNaN(event.zoom) ? 15 : event.zoom);
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (GeoPoint point : event.bounds) {
            builder.include(toLatLng(point));
        }
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 40);
    }

    public static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Draws the current layers: lines first, then markers. */
    public static void performDeferredUpdate(GoogleMapComponent component) {
        GoogleMap map = component.map;
        map.clear();
        component.markerLocations.clear();
        for (MapData data : component.content) {
            for (MapLine line : data.lines) {
                PolylineOptions options = new PolylineOptions().color(line.getColorBg()).zIndex(line.getZIndex())
                        .width(data.lineWidth > 0 ? data.lineWidth : line.getWidth() > 0 ? line.getWidth() : 10);
                for (GeoPoint point : line.getLineAsList()) {
                    options.add(toLatLng(point));
                }
                map.addPolyline(options);
            }
            for (Location location : data.locations) {
                GeoPoint point = location.getGeoPoint();
                if (point != null) {
                    component.markerLocations.put(map.addMarker(new MarkerOptions().position(toLatLng(point)).title(location.getName())), location);
                }
            }
        }
    }

    /** Runs the camera event that waited for the component to be added, and a kept zoom. */
    public static void performDeferredRefresh(GoogleMapComponent component) {
        ZoomPositionBuilder pending = component.pendingCameraEvent;
        Runnable onFinished = component.pendingOnFinished;
        component.pendingCameraEvent = null;
        component.pendingOnFinished = null;
        if (pending != null) {
            component.moveCamera(pending, onFinished);
        }
        if (!Float.isNaN(component.pendingZoom)) {
            applyDeferredValue(component, component.pendingZoom);
            component.pendingZoom = Float.NaN;
        }
    }

    public static void performDeferredCleanup(GoogleMapComponent component) {
        component.map.clear();
        component.markerLocations.clear();
    }

    public static void applyDeferredValue(GoogleMapComponent component, float zoom) {
        component.map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public static void storeDeferredValue(GoogleMapComponent component, float zoom) {
        component.pendingZoom = zoom;
    }

    /** One camera move of the component. */
    public static class CameraUpdateTask {
        public final GoogleMapComponent mapComponent;
        public final ZoomPositionBuilder cameraEvent;
        public final GoogleMap map;
        public final Runnable onFinished;
        public boolean canceled;

        public CameraUpdateTask(GoogleMapComponent mapComponent, ZoomPositionBuilder cameraEvent, Runnable onFinished) {
            this.mapComponent = mapComponent;
            this.cameraEvent = cameraEvent;
            this.map = mapComponent.map;
            this.onFinished = onFinished;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void cancel() {
            canceled = true;
        }
    }
}
