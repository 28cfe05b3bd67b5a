/*
 * Click listener that calls the connection result screen's onRefresh on every click.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionResultScreen;

public class ScreenRefreshClickListener implements View.OnClickListener {

    public final ConnectionResultScreen screen;

    public ScreenRefreshClickListener(ConnectionResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.onRefresh();
    }

}
