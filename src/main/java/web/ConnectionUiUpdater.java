package web;

import java.util.Map;

/** Loads the web screen's page with these parameters, on the UI thread (reload: also when shown). */
public final class ConnectionUiUpdater implements Runnable {
    public final WebScreen screen;
    public final Map<String, String> params;
    public final boolean reload;

    public ConnectionUiUpdater(WebScreen screen, Map<String, String> params, boolean reload) {
        this.screen = screen;
        this.params = params;
        this.reload = reload;
    }

    @Override
    public void run() {
        screen.loadPage(params, reload);
    }
}
