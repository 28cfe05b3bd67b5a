/*
 * Click listener that runs the current action of the result screen's header pager adapter, reading
 * the adapter from the screen at click time.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionResultScreen;

public class ScreenActionClickListener implements View.OnClickListener {

    public final ConnectionResultScreen screen;

    public ScreenActionClickListener(ConnectionResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.headerPagerAdapter.performAction();
    }

}
