package app.toggle;

import android.view.View;

import app.api.JourneySection;

import de.talnolor.ui.view.ExpandView;

/**
 * The stops button of a journey row: expands or collapses the row's stops, its description saying
 * what a tap does next.
 */
public class StopsToggleListener implements View.OnClickListener {

    public final ExpandView expandView;
    public final JourneySection section;
    public int showResId;
    public int hideResId;

    public StopsToggleListener(ExpandView expandView, JourneySection section) {
        this.expandView = expandView;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        boolean expand = !expandView.isExpanded();
        expandView.setExpanded(expand);
        if (showResId != 0 && hideResId != 0) {
            v.setContentDescription(v.getContext().getString(expand ? hideResId : showResId));
        }
    }
}
