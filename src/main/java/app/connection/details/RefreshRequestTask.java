package app.connection.details;

/** Refreshes the request screen with a request id once its actions exist. */
public final class RefreshRequestTask implements Runnable {
    public final ConnectionRequestFragment screen;
    public final Integer requestId;

    public RefreshRequestTask(ConnectionRequestFragment screen, Integer requestId) {
        this.screen = screen;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        screen.actionsHandler.refreshRequest(requestId);
    }
}
