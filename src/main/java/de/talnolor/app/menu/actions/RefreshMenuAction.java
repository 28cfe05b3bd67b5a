package de.talnolor.app.menu.actions;

/**
 * A screen's "refresh" menu entry: its order among the menu entries and what it runs.
 */
public class RefreshMenuAction implements app.base.MenuAction {
    public final int order;
    public final Runnable action;

    public RefreshMenuAction(int order, Runnable action) {
        this.order = order;
        this.action = action;
    }

    /** Whether the entry shows; the menu item follows it. */
    public boolean visible = true;
    public android.view.MenuItem menuItem;

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }
}
