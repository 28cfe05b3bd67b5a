package de.talnolor.app.menu.actions;

/**
 * A screen's "refresh" menu entry: its order among the menu entries and what it runs.
 */
public class RefreshMenuAction {
    public final int order;
    public final Runnable action;

    public RefreshMenuAction(int order, Runnable action) {
        this.order = order;
        this.action = action;
    }
}
