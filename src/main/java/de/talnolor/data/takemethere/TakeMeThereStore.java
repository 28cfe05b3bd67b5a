/*
 * Holds one process-wide list of take-me-there items, created lazily by a synchronized getter, and
 * reads it by count and index.
 */
package de.talnolor.data.takemethere;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's "take me there" places, in list order.
 */
public class TakeMeThereStore {
    private static TakeMeThereStore instance;

    public final List<TakeMeThereItem> items = new ArrayList<>();

    public static synchronized TakeMeThereStore getInstance() {
        if (instance == null) {
            instance = new TakeMeThereStore();
        }
        return instance;
    }

    public int getItemCount() {
        return items.size();
    }

    public TakeMeThereItem getItem(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getItemCount() - 1.
        return items.get(index);
    }
}
