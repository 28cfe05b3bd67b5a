package de.talnolor.ui.view;

/**
 * A bar graph of products. Its data source gives each bar (by index) the keys it is sorted by.
 */
public class BarGraphProductsView {

    public interface ProductDataSource {
        int getSortKey(int index);

        int getSecondarySortKey(int index);
    }
}
