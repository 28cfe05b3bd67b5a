/*
 * Wraps a list of geo points. One constructor stores the given list itself, and the other starts a
 * new mutable list holding a single point.
 */
package app.api;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PointList {
    
    public List<GeoPoint> points;
    
    public PointList(List<GeoPoint> points) {
        this.points = points;
    }
    
    public PointList(GeoPoint gp) {
        points = new ArrayList<>();
        points.add(gp);
    }
    
    
    
}
