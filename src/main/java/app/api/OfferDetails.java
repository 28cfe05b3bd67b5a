package app.api;

import java.util.List;
import java.util.Map;

/**
 * One offer entry, with its external content, price, a free flag and response headers.
 */
public interface OfferDetails {

    String getLabel();
    String getDescription();
    Station getExternalContent();
    boolean isFree();
    String getDetails();
    PriceInfo getPrice();
    String getBuyLabel();
    String getName();
    
    public Map<String, List<String>> getHeaders();
}
