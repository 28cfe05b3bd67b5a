package app.planner;

/**
 * How the planner is (re)configured when a request is handed to it: which request id it refreshes
 * with (200 starts the search at once) and whether the search panel is expanded.
 */
public class ScreenConfiguration {
    public Integer requestId;
    public boolean applySearch;
    public boolean searchExpanded;
    public int flags;
    public boolean showDepartOption = true;
    public boolean showProductOption = true;
    /** The planner opens on top of the current screen instead of in its own stack. */
    public boolean modal;

    public ScreenConfiguration() {
        this(null, false, false, 7);
    }

    public ScreenConfiguration(Integer requestId, boolean applySearch, boolean searchExpanded, int flags) {
        this.requestId = requestId;
        this.applySearch = applySearch;
        this.searchExpanded = searchExpanded;
        this.flags = flags;
    }
}
