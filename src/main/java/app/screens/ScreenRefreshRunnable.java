package app.screens;

/**
 * Shows a tab of a combined screen once its view is ready: 0 the connection request, 1 the
 * station board.
 */
public final class ScreenRefreshRunnable implements Runnable {

    public final BaseCombinedScreen screen;
    public final int tab;

    public ScreenRefreshRunnable(BaseCombinedScreen screen, int tab) {
        this.screen = screen;
        this.tab = tab;
    }

    @Override
    public void run() {
        screen.showTab(tab);
    }
}
