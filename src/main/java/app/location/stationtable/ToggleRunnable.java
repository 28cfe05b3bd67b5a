/*
 * Performs one of two screen actions, chosen by mode. Mode 0 flips the options layout between
 * visible and gone. Any other mode sets the filter flag to whether mode equals 1.
 */
package app.location.stationtable;

import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.location.LocationScreen;

public final class ToggleRunnable implements Runnable {

    public final int mode;
    public final LocationScreen screen;

    public ToggleRunnable(LocationScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            LinearLayout linearLayout = this.screen.optionsLayout;
            if (linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.setVisibility(View.GONE);
                return;
            }
            linearLayout.setVisibility(View.VISIBLE);
            return;
        }
        // postValue allows this to run off the main thread. Mode 1 enables the filter, and every
        // other non-zero mode disables it.
        this.screen.viewModel.stationTableViewModel.filterEnabled
                .postValue(this.mode == 1);
    }
}
