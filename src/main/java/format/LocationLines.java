package format;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.talnolor.data.Location;
import de.talnolor.data.Product;

/**
 * The lines (products) serving a location, by product class.
 */
public final class LocationLines {

    private LocationLines() {
    }

    /** The products of the location with a class of the mask. */
    public static List<Product> getProductsByClass(Location location, int productMask) {
        List<Product> result = new ArrayList<>();
        if (location != null && location.getProducts() != null) {
            for (Product product : location.getProducts()) {
                if ((product.getProductClass() & productMask) != 0) {
                    result.add(product);
                }
            }
        }
        return result;
    }

    /** The same, each line (by name) once when distinct is set. */
    public static List<Product> getLineProducts(Location location, int productMask, boolean distinct) {
        List<Product> products = getProductsByClass(location, productMask);
        if (!distinct) {
            return products;
        }
        Set<String> names = new LinkedHashSet<>();
        List<Product> result = new ArrayList<>();
        for (Product product : products) {
            if (names.add(product.getName())) {
                result.add(product);
            }
        }
        return result;
    }
}
