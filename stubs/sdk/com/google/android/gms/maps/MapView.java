// Stand-in of the Google Maps SDK (not a Maven Central library): a plain view instead of the map
// renderer. It draws what the app put on its GoogleMap: polylines as lines, markers as dots with
// their titles, in the area of the last camera move (or around all of them).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Draws markers and polylines as plain shapes on a fixed background color, with no map tiles,
 * unlike the Google Maps view, which renders the map itself.
 */
public class MapView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFEDEBE6);
    }

    public void getMapAsync(GoogleMap.OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLngBounds bounds = map.getVisibleBounds();
        if (bounds == null) {
            LatLngBounds.Builder all = LatLngBounds.builder();
            int n = 0;
            for (Marker m : map.getMarkers()) {
                all.include(m.getPosition());
                n++;
            }
            for (Polyline p : map.getPolylines()) {
                for (LatLng l : p.getPoints()) {
                    all.include(l);
                    n++;
                }
            }
            if (n == 0) {
                return;
            }
            bounds = all.build();
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline p : map.getPolylines()) {
            paint.setColor(p.getColor());
            paint.setStrokeWidth(p.getWidth());
            List<LatLng> points = p.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(bounds, points.get(i - 1)), y(bounds, points.get(i - 1)), x(bounds, points.get(i)), y(bounds, points.get(i)), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        for (Marker m : map.getMarkers()) {
            float x = x(bounds, m.getPosition()), y = y(bounds, m.getPosition());
            paint.setColor(m.getColor());
            canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, paint);
            if (m.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), x + 8 * getResources().getDisplayMetrics().density, y, paint);
            }
        }
    }

    /** A tap near a marker (within 24 dp) clicks it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap near a marker is handled; drags and pinches move no camera in this stub,
        // unlike the Google Maps view, which pans and zooms on those gestures.
        LatLngBounds bounds = map.getVisibleBounds();
        if (event.getAction() == MotionEvent.ACTION_UP && bounds != null) {
            float radius = 24 * getResources().getDisplayMetrics().density;
            for (Marker m : map.getMarkers()) {
                if (Math.hypot(x(bounds, m.getPosition()) - event.getX(), y(bounds, m.getPosition()) - event.getY()) < radius) {
                    return map.clickMarker(m);
                }
            }
        }
        return true;
    }

    private float x(LatLngBounds b, LatLng p) {
        double w = Math.max(b.northeast.longitude - b.southwest.longitude, 1e-6);
        return (float) (getPaddingLeft() + (getWidth() * 0.1) + (p.longitude - b.southwest.longitude) / w * getWidth() * 0.8);
    }

    private float y(LatLngBounds b, LatLng p) {
        double h = Math.max(b.northeast.latitude - b.southwest.latitude, 1e-6);
        return (float) (getHeight() * 0.9 - (p.latitude - b.southwest.latitude) / h * getHeight() * 0.8);
    }
}
