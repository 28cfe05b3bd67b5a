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

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default Iterable<OfferDetails> getTickets() { return getStops(); }
    default Station getExternalContent() { return getStart(); }
    default Station getInfoExternalContent() { return getDestination(); }
    default Map<String, List<String>> getFilterProperties() { return getHeaders(); }
    default boolean getFromPrice() { return isCancelled(); }
    default int getFromConSection() { return getChanges(); }
    default int getToConSection() { return getDuration(); }
}
