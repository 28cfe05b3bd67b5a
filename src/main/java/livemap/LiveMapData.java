/*
 * Fills the inherited locations and lines lists from the section's departure and arrival stops,
 * then calls refresh(). Each load clears both lists first, so loading again replaces the layer
 * instead of adding to it.
 */
package livemap;

import android.content.Context;
import android.graphics.Color;

import app.api.IndividualSection;
import app.api.LineDescriptor;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Stop;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.data.MapData;

import maps.MapOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map layer of one individual section (walk, bike, car...): its two ends as markers and a
 * line between them in the section's overview colour. load() builds it.
 */
public class LiveMapData extends MapData {
    public final Context context;
    public final IndividualSection section;
    public final MapOptions options;

    public LiveMapData(Context context, IndividualSection section, MapOptions options) {
        this.context = context;
        this.section = section;
        this.options = options;
    }

    @Override
    public void load() {
        locations.clear();
        lines.clear();
        List<GeoPoint> line = new ArrayList<>();
        // A stop without a location is skipped; a location without a geo point still gets a marker
        // but adds no line point.
        for (Stop stop : new Stop[]{section.getDepartureStop(), section.getArrivalStop()}) {
            if (stop != null && stop.getLocation() != null) {
                locations.add(stop.getLocation());
                if (stop.getLocation().getGeoPoint() != null) {
                    line.add(stop.getLocation().getGeoPoint());
                }
            }
        }
        // The line needs both ends, so with one point or none only the markers are drawn.
        if (line.size() > 1) {
            LineDescriptor style = section.getOverviewStyle();
            // Without an overview style the line is dark grey; the same colour is passed twice to
            // MapLine.
            int color = style != null ? style.getBackgroundColor() : Color.DKGRAY;
            lines.add(new MapLine(line, color, color));
        }
        refresh();
    }
}
