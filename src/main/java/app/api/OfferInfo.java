package app.api;

import java.util.Collection;

/**
 * Summary of an offer, with start station, products, price, changes and duration in minutes.
 */
public interface OfferInfo extends MessageSource {

    Station getStart();

    Collection<ProductInfo> getProducts();
    
    String getDescription();

    String getIcon();

    PriceInfo getPrice();

    String getTitle();

    int getChanges();
    
    int getDurationMinutes();

	String getSubtitle();

}
