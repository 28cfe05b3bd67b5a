package de.talnolor.maps.data;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.MapLine;

import java.util.ArrayList;
import java.util.List;

/**
 * What one layer puts on the map: location markers and lines. refresh() asks the map to draw it
 * again (e.g. after lineWidth changed).
 */
public class MapData {
    public final List<Location> locations = new ArrayList<>();
    public final List<MapLine> lines = new ArrayList<>();
    /** Line width in pixels; 0 keeps each line's own width. */
    public float lineWidth;
    public Runnable refreshListener;

    public void refresh() {
        if (refreshListener != null) {
            refreshListener.run();
        }
    }

    /** Fills the layer; layers built from a source (e.g. livemap.LiveMapData) override it. */
    public void load() {
    }

    /** All points of the layer, for zooming to it. */
    public List<GeoPoint> getPoints() {
        List<GeoPoint> points = new ArrayList<>();
        for (Location location : locations) {
            if (location.getGeoPoint() != null) {
                points.add(location.getGeoPoint());
            }
        }
        for (MapLine line : lines) {
            points.addAll(line.getLineAsList());
        }
        return points;
    }
}
