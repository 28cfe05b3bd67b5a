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

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default String getDetails() { return getSubtitle(); }
    default Station getExternalContent() { return getStart(); }
    default Collection<ProductInfo> getFareSets() { return getProducts(); }
    default int getFromSectionIndex() { return getDurationMinutes(); }
    default int getToSectionIndex() { return getChanges(); }
}
