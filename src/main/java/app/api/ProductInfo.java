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
    
}
