/*
 * Wraps its own copy of the given list and exposes indexed access and size.
 */
package app.format;

import java.util.ArrayList;
import java.util.List;

public class ItemList<T> {

    public List<T> items;

    public ItemList(List<T> items) {
        // A null argument makes addAll throw.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
