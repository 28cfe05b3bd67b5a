package app.networkmap;

import app.format.ViewUtils;
import app.screens.LineInfoScreen;

/**
 * Shows the loading view of the line info while its details load, and hides it afterwards.
 */
public final class LoadingViewUpdater implements Runnable {
    public final LineInfoScreen screen;
    public final boolean loading;

    public LoadingViewUpdater(LineInfoScreen screen, boolean loading) {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (screen.loadingView != null) {
            screen.loadingView.setProgressMode(loading);
            ViewUtils.setVisible(screen.loadingView, loading);
        }
    }
}
