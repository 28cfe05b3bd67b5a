/*
 * Holds a named grid of PlanOptions keyed first by row and then by column, with an empty column
 * map made up front for every row.
 */
package app.api;

import android.util.SparseArray;

public class CellGrid {
    public String name;
    public int rows;
    public int columns;
    public SparseArray<SparseArray<PlanOptions>> cells;

    public CellGrid(String file, String name, int rows, int columns) {
        this.name = name;
        this.rows = rows;
        this.columns = columns;
        cells = new SparseArray(rows);

        for (int i = 0; i < rows; ++i) {
            cells.put(i, new SparseArray(columns));
        }

    }
}
