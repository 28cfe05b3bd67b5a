package app.format;

/**
 * Puts the bars of a product bar graph in order (BarOrderComparator): the graph's data source
 * gives each bar's sort keys.
 */
public class BarGraphSorter {
    public final Object dataSource;

    public BarGraphSorter(Object dataSource) {
        this.dataSource = dataSource;
    }
}
