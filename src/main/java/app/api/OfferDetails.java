package app.api;

import java.util.List;
import java.util.Map;

/**
 * One offer entry, with its station, price, a free flag and response headers.
 */
public interface OfferDetails {

    String getLabel();
    String getDescription();
    Station getStation();
    boolean isFree();
    String getDetails();
    PriceInfo getPrice();
    String getId();
    String getName();
    
    public Map<String, List<String>> getHeaders();
    

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default String getBuyLabel() { return getId(); }
    default Station getExternalContent() { return getStation(); }
}
