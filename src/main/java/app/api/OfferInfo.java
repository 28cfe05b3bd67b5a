package app.api;

import java.util.Collection;

/**
 * Summary of an offer, with external content, products, price and section range.
 */
public interface OfferInfo extends MessageSource {

    Station getExternalContent();

    Collection<ProductInfo> getProducts();
    
    String getDescription();

    String getIcon();

    PriceInfo getPrice();

    String getTitle();

    int getToSectionIndex();
    
    int getFromSectionIndex();

	String getSubtitle();

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default String getDetails() { return getSubtitle(); }
    default Collection<ProductInfo> getFareSets() { return getProducts(); }
}
