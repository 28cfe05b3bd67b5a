package web;

/**
 * A task on a web screen, on the UI thread; kind 1: a request of the page failed, so its pending
 * reload is dropped and the page shows its last state.
 */
public final class WebScreenTask implements Runnable {
    public final WebScreen screen;
    public final int kind;

    public WebScreenTask(WebScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void run() {
        screen.reloadPending = false;
    }
}
