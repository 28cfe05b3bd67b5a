/*
 * Orders bar indices for a bar graph: compares primary sort keys from the sorter's data source
 * and, on a tie, secondary sort keys.
 */
package app.format;

import de.talnolor.ui.view.BarGraphProductsView;

import java.util.Comparator;

public class BarOrderComparator implements Comparator {

	public final BarGraphSorter sorter;

	public BarOrderComparator(BarGraphSorter sorter) {
		this.sorter = sorter;
	}

	// Orders by sort key, then by secondary sort key
	@Override
	    public int compare(Object o1, Object o2) {
	        // Each argument must be an Integer index, and the sorter's data source must be a
	        // ProductDataSource, or the casts throw. Keys 3 and 5 give -2, so the bar with key 3
	        // sorts first.
	        int result = ((BarGraphProductsView.ProductDataSource) sorter.dataSource).getSortKey((int) o1)
	                - ((BarGraphProductsView.ProductDataSource) sorter.dataSource).getSortKey((int) o2);
	        if (result == 0) {
	            result = ((BarGraphProductsView.ProductDataSource) sorter.dataSource).getSecondarySortKey((int) o1)
	                    - ((BarGraphProductsView.ProductDataSource) sorter.dataSource).getSecondarySortKey((int) o2);
	        }
	        return result;
	    }
}
