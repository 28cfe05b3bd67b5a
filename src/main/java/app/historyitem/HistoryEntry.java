package app.historyitem;

import app.connectionservice.JourneyRequest;

/** A request of the history or the favourites, as the planner's tabs list it. */
public class HistoryEntry {
    public final String title;
    public final JourneyRequest request;
    public final boolean favorite;

    public HistoryEntry(String title, JourneyRequest request, boolean favorite) {
        this.title = title;
        this.request = request;
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return title;
    }
}
