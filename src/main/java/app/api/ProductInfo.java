package app.api;

import java.util.List;

/**
 * A product offer with its attributes, section range and contained product details.
 */
public interface ProductInfo extends MessageSource {

    List<ConnectionMessage> getAttributes();

    Iterable<ProductDetails> getProductsList();

    String getDescription();

    int getToConSection();

    int getFromConSection();

    String getIconName();

    String getName();
}
