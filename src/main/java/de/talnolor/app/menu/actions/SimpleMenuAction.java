package de.talnolor.app.menu.actions;

import app.base.ProgressView;

/**
 * A menu entry with title, icon, order and action (see BaseScreen.addSimpleMenuAction).
 */
public class SimpleMenuAction extends ProgressView {
    public SimpleMenuAction(int titleRes, int iconRes, int order, Runnable action) {
        super(titleRes, iconRes, order, action);
    }
}
