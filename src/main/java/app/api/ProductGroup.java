package app.api;

import java.util.List;

/**
 * A container of offers that carries a label.
 */
public interface ProductGroup extends Container {
  
    public String getLabel();
    public List<OfferInfo> getOptions();
    

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default String getTitle() { return getLabel(); }
}
