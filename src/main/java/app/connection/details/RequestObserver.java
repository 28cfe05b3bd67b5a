package app.connection.details;

import androidx.lifecycle.Observer;

/**
 * Kind 0 follows the request screen's search state (menu entries off while a search runs); any
 * other kind follows the planner's current request and shows it.
 */
public final class RequestObserver implements Observer<Object> {
    public final ConnectionRequestFragment screen;
    public final int kind;

    public RequestObserver(ConnectionRequestFragment screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            new UiStateTask(screen, Boolean.TRUE.equals(value), 1).run();
        } else {
            screen.actionsHandler.refresh();
        }
    }
}
