package app.format;

/**
 * Puts the bars of a product bar graph in order (BarOrderComparator): the graph's data source
 * gives each bar's sort keys.
 */
public class BarGraphSorter {
    /** Gives the values of the bars. */
    public interface BarValueProvider {
    }

    public final Object dataSource;

    public BarGraphSorter(Object dataSource) {
        this.dataSource = dataSource;
    }
}
