package app.sheetstate;

import app.favorites.ItemStore;

/**
 * The state of a map sheet: its history store and its product filter.
 */
public class SheetState {
    public ItemStore<Object> history;
    public final ProductFilter productFilter = new ProductFilter();

    /** The products the sheet shows (a bit mask; 0 shows all). */
    public static class ProductFilter {
        public int productMask;

        public void setProductMask(int productMask) {
            this.productMask = productMask;
        }
    }
}
