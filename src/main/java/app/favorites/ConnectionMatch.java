package app.favorites;

import app.offline.OfflineSearchMode;

/**
 * A stored offline timetable that serves a request.
 */
public class ConnectionMatch {

    public final OfflineSearchMode searchMode;

    public ConnectionMatch(OfflineSearchMode searchMode) {
        this.searchMode = searchMode;
    }

    public OfflineSearchMode getSearchMode() {
        return searchMode;
    }
}
