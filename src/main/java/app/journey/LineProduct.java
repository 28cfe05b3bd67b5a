package app.journey;

import de.talnolor.data.Product;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIProduct;

import app.api.ProductHolder;
import app.util.CursorColumns;

/**
 * The simplest implementation of the {@link ProductHolder} interface. This class simply holds a
 * reference to the respective {@link HCILine} connection response object in order to provide its
 * product as part of the {@link ProductHolder} interface implementation whenever requested.
 *
 */
public class LineProduct implements ProductHolder {

    /**
     * The {@link HCILine} connection response object.
     */
    public final HCILine line;

    /**
     * The common part of the connection response object. This is required as just an index of the
     * connection response object is given, so it is referenced here.
     */
    public final HCICommon common;

    /**
     * Not final because field might be filled lazily
     */
    public Product product;

    /**
     * Creates a new object which will represent the given line product.
     *
     * @param line   The {@link HCILine} connection response object of the line this class is
     *               representing.
     * @param common The common part of the entire HCI response. This is required to access all
     *               remaining objects.
     */
    public LineProduct(HCILine line, HCICommon common) {
        this.line = line;
        this.common = common;
        this.product = null;
    }

    @Override
    public Product getProduct() {
        // Resolved on first call. If no product matches, the field stays null and the lookup is
        // repeated on every later call.
        if (product == null) {
            // prodX is an index into the product list in common; findProduct resolves it there.
            HCIProduct rawProduct = CursorColumns.findProduct(common.getProdL(), line.getProdX());
            product = rawProduct != null ? new HciProduct(rawProduct, common) : null;
        }
        return product;
    }
}
