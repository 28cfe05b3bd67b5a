package app.base;

import android.view.MenuItem;

/**
 * An entry of a screen's options menu (see BaseScreen.addActionItem): its title, icon, order and
 * action, and its enabled and visible state, which the menu item follows.
 */
public class ProgressView implements MenuAction {
    public final int titleRes;
    public final int iconRes;
    public final int order;
    public final Runnable action;
    public boolean showAsActionIfRoom = true;
    public boolean enabled = true;
    public boolean visible = true;
    public MenuItem menuItem;

    public ProgressView(int titleRes, int iconRes, int order, Runnable action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.order = order;
        this.action = action;
    }

    public ProgressView setShowAsActionIfRoom(boolean showAsActionIfRoom) {
        this.showAsActionIfRoom = showAsActionIfRoom;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }
}
