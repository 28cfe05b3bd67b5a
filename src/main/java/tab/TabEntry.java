package tab;

import app.base.BaseScreen;

/**
 * A tab of a tabbed screen: its key, its title and the screen it shows.
 */
public class TabEntry {

    public final String key;
    public final int titleRes;
    public final BaseScreen screen;

    public TabEntry(String key, int titleRes, BaseScreen screen) {
        this.key = key;
        this.titleRes = titleRes;
        this.screen = screen;
    }
}
