package app.navigation;

import app.base.BaseScreen;

/**
 * One navigation entry of a screen and the map screen that goes with it.
 */
public class ScreenEntry {
    public final BaseScreen screen;
    public final BaseScreen mapScreen;

    public ScreenEntry(BaseScreen screen, BaseScreen mapScreen) {
        this.screen = screen;
        this.mapScreen = mapScreen;
    }
}
