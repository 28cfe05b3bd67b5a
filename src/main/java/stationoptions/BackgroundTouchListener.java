/*
 * Hides the options view when a touch on the dimmed background ends.
 */
package stationoptions;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * A touch on the dimmed background around the station board options closes them.
 */
public class BackgroundTouchListener implements View.OnTouchListener {

    public final StationTableOverviewOptions options;

    public BackgroundTouchListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            options.setVisibility(View.GONE);
        }
        // Returns true for every action, so the down event is consumed and the matching up event
        // arrives here as well. The touch is not passed on.
        return true;
    }
}
