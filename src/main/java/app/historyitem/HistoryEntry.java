package app.historyitem;

import app.favorites.StoreResult;
import app.favorites.StoredItem;
import app.history.HistoryAdapter;

/** A stored request or location of the history or the favourites, as the planner's tabs list it. */
public class HistoryEntry extends StoredItem<Object> {
    public final boolean favorite;

    public HistoryEntry(StoreResult<?> result) {
        super(result.getKey(), result.getData());
        timestamp = result.getTimestamp();
        marked = result.isMarked();
        favorite = marked;
    }

    @Override
    public String toString() {
        return HistoryAdapter.label(data);
    }
}
