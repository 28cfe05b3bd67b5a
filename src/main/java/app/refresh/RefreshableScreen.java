package app.refresh;

import app.base.BaseScreen;

/**
 * A screen that is updated again on request.
 */
public class RefreshableScreen extends BaseScreen {
    /** Set when an update was asked for. */
    public boolean updateRequested;
}
