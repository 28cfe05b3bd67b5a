/*
 * External content describing a station, with its address, city, country, code, icon, style,
 * products and parent station.
 */
package app.api;

import java.util.List;

public interface Station extends api.ExternalContent {

    List<? extends TypedItem> getProducts();

    String getAddress();

    String getCountry();

    String getCity();

    Station getParent();

    TypedItem getStyle();

    String getCode();
    
    String getIconName();
    
}
