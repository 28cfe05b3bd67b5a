package app.api;

import java.util.List;
import java.util.Map;

/**
 * Details of one product, including its tickets, price, section range and filter properties.
 */
public interface ProductDetails extends MessageSource {

    String getDescription();

    boolean getFromPrice();

    String getDetails();

    List<ConnectionMessage> getAttributes();

    Iterable<OfferDetails> getTickets();

    String getName();

    Station getExternalContent();

    Station getInfoExternalContent();

    PriceInfo getPrice();

    int getFromConSection();

    int getToConSection();
    
    public Map<String, List<String>> getFilterProperties();
}
