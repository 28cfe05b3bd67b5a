package de.talnolor.maps.component;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapAnimationCallback;

import java.util.Arrays;
import java.util.List;

/**
 * A camera event for the map: the points to show (all of them, or one point at a zoom level),
 * whether to animate, and who hears of the end of the animation.
 */
public class ZoomPositionBuilder {
    public GeoPoint[] bounds = new GeoPoint[0];
    public float zoom = Float.NaN;
    public boolean animated;
    public MapAnimationCallback animationCallback;

    public ZoomPositionBuilder setBounds(GeoPoint... bounds) {
        this.bounds = bounds;
        return this;
    }

    public ZoomPositionBuilder setBounds(List<GeoPoint> bounds) {
        return setBounds(bounds.toArray(new GeoPoint[0]));
    }

    public ZoomPositionBuilder setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public ZoomPositionBuilder setIsAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public ZoomPositionBuilder setAnimationCallback(MapAnimationCallback callback) {
        this.animationCallback = callback;
        return this;
    }

    public MapAnimationCallback getAnimationCallback() {
        return animationCallback;
    }

    public List<GeoPoint> getBounds() {
        return Arrays.asList(bounds);
    }
}
