package de.talnolor.maps.pojo;

/**
 * A location layer of the map configuration, with the products it shows (a bit mask, or null).
 */
public class LocationLayer {
    public Integer productMask;

    public Number getProductMask() {
        return productMask;
    }
}
