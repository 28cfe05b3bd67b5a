/*
 * Operations a map host offers: centering, zooming, clearing, showing or hiding map data, and
 * returning its view model.
 */
package app.config;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

public interface MapCallbacks {
    void centerOn(GeoPoint geoPoint);

    void zoomTo(ZoomPositionBuilder zoomPosition);

    void clear();

    void showMapData(MapData data, boolean show);

    MapViewModel getViewModel();
}
