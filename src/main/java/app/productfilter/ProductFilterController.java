package app.productfilter;

import app.mapsheet.MapSheet;
import app.screens.NearbyLocationsScreen;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Hands a new product filter mask to the screens that show products; each may be null.
 */
public class ProductFilterController {
    public NearbyLocationsScreen nearbyScreen;
    public MapSheet mapSheet;
    public MapViewModel mapViewModel;
    public MapSheet secondaryMapSheet;
}
