package app.toggle;

import app.api.JourneySection;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.ui.view.ExpandView;

/**
 * The button of a walk row: expands or collapses its route directions. The callback hears the
 * loading of a real-time walk's route.
 */
public class WalkToggleListener extends StopsToggleListener {

    public final LoadDataCallback callback;
    public boolean initiallyExpanded;

    public WalkToggleListener(ExpandView expandView, JourneySection section, LoadDataCallback callback) {
        super(expandView, section);
        this.callback = callback;
    }
}
