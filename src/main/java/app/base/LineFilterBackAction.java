package app.base;

import app.navigation.BackActionHandler;
import app.screens.LineFilterScreen;

/** Back on the line filter takes the typed filter into the request first. */
public final class LineFilterBackAction implements BackActionHandler.BackAction {
    public final LineFilterScreen screen;

    public LineFilterBackAction(LineFilterScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean run() {
        return screen.applyLineFilter();
    }
}
