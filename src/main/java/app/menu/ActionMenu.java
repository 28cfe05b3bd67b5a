package app.menu;

import app.base.BaseScreen;

/** The options menu of a screen. */
public final class ActionMenu {
    public final BaseScreen screen;

    private ActionMenu(BaseScreen screen) {
        this.screen = screen;
    }

    public static ActionMenu of(BaseScreen screen) {
        return new ActionMenu(screen);
    }

    /** Builds the menu again from the screen's current entries. */
    public void show() {
        if (screen.getActivity() != null) {
            screen.getActivity().invalidateOptionsMenu();
        }
    }
}
