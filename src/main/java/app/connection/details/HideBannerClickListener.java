/*
 * Click listener that cancels the result screen's pending or active replan task and then hides the
 * reference time view.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionResultScreen;

public class HideBannerClickListener implements View.OnClickListener {

    public final ConnectionResultScreen screen;

    public HideBannerClickListener(ConnectionResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when there is no replan object. When the replan object is neither
        // pending nor active, the method returns without hiding anything. Cancelling happens while
        // holding the replan object's lock, and the view is hidden only after leaving it.
        if (this.screen.isReplanAvailable() != null) {
            synchronized (this.screen.isReplanAvailable()) {
                if (this.screen.isReplanAvailable().isPending() || this.screen.isReplanAvailable().isActive()) {
                    this.screen.isReplanAvailable().setCancelled(true);
                    this.screen.isReplanAvailable().task.cancel();
                } else {
                    return;
                }
            }
            this.screen.referenceTime.setVisibility(View.GONE);
        }
    }

}
