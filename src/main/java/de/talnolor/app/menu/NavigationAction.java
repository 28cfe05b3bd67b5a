package de.talnolor.app.menu;

/**
 * An entry of the app's navigation: a tag that names it (stored as the main stack choice, sent as
 * EXTRA_STACK) and a title.
 */
public abstract class NavigationAction {
    public final String tag;
    public final int title;

    public NavigationAction(String tag, int title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    /** The title's string resource. */
    public int getTitle() {
        return title;
    }
}
