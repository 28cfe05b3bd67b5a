package app.api;

import java.util.List;
import java.util.Map;

/**
 * Details of one product, including the stops, price, changes, duration and response headers.
 */
public interface ProductDetails extends MessageSource {

    String getDescription();

    boolean isCancelled();

    String getDetails();

    List<ConnectionMessage> getAttributes();

    Iterable<OfferDetails> getStops();

    String getName();

    Station getStart();

    Station getDestination();

    PriceInfo getPrice();

    int getChanges();

    int getDuration();
    
    public Map<String, List<String>> getHeaders();
}
