package request;

/**
 * The kinds of request a DetailsRequest runs for the connections of the details screen.
 */
public final class SearchRequest {

    public enum SearchType {
        /** A new search. */
        SEARCH,
        /** The shown connection is loaded again. */
        RELOAD,
        /** The shown connection is rebuilt from its reconstruction key. */
        RECONSTRUCTION,
        /** Earlier connections were added before the shown ones. */
        PREVIOUS,
        /** Later connections were added after the shown ones. */
        NEXT
    }

    private SearchRequest() {
    }
}
