package app.connectionservice;

/** What a trip search asks for. */
public final class SearchMode {
    public enum SearchType {
        SEARCH,
        EARLIER,
        LATER
    }

    private SearchMode() {
    }
}
