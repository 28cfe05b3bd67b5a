package app.api;

import java.util.List;

/**
 * A product offer with its attributes, duration, changes and contained product details.
 */
public interface ProductInfo extends MessageSource {

    List<ConnectionMessage> getAttributes();

    Iterable<ProductDetails> getProductsList();

    String getDescription();

    int getDuration();

    int getChanges();

    String getIconName();

    String getName();
    

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default int getFromConSection() { return getChanges(); }
    default int getToConSection() { return getDuration(); }
}
