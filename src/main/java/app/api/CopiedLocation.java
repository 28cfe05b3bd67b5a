/*
 * Creates a Location subclass instance filled field by field from an existing Location, using the
 * matching setters for all values except the products.
 */
package app.api;

import de.talnolor.data.Location;

public class CopiedLocation extends Location {

    public CopiedLocation(Location loc) {
        
        setRemoteId(loc.getRemoteId());
        setStationNumber(loc.getStationNumber());
        setType(loc.getType());
        setX(loc.getX());
        setY(loc.getY());
        setOriginalName(loc.getOriginalName());
        setName(loc.getName());
        setProductMask(loc.getProductMask());
        setRefine(loc.isToRefine());
        setIconName(loc.getIconName());
        // The products field is assigned directly with whatever getProducts returns, without going
        // through a setter.
        products = loc.getProducts();
    }
    
}
