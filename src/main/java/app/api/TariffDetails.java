/*
 * Tariff view that is also a message source. It gives fare and note text, offers and product
 * groups, the price, sections, operator, and origin, via and destination stations, and it looks up
 * tariff data for a product by name.
 */
package app.api;

import de.talnolor.data.TariffProductData;

import java.util.Collection;
import java.util.List;

public interface TariffDetails extends MessageSource {

    String getFare();

    String getNote();

    Collection<ProductInfo> getOffers();

    Station getOperator();

    List<ConnectionMessage> getAttributes();

    Station getExternalContent();

    TariffProductData getTariffProduct(String productName);

    List<Labeled> getSections();

    Collection<ProductGroup> getProducts();

    PriceInfo getPrice();

    Station getDestination();

    Station getOrigin();

    Station getVia();

    // Older name of getAttributes, as the tariff code calls it: the tariff's messages.
    default List<ConnectionMessage> getDefinitions() { return getAttributes(); }
}
