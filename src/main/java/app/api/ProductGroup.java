package app.api;

import java.util.List;

/**
 * A container of offers that carries a label.
 */
public interface ProductGroup extends Container {
  
    public String getLabel();
    public List<OfferInfo> getProducts();
    
}
