/*
 * Type that hands out a single Product.
 */
package app.api;

import de.talnolor.data.Product;

public interface ProductHolder {

    public Product getProduct();

}
