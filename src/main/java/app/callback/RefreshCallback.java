package app.callback;

/**
 * Told when what a view shows has changed and the view is to show it again.
 */
public interface RefreshCallback {
    void refresh();
}
