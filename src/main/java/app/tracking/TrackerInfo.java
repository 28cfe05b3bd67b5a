package app.tracking;

import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmScreenType;

/**
 * What a screen reports for tracking: the screen, and optionally a location of the given type.
 */
public class TrackerInfo<T> {
    public final Object screen;
    public final TrmLocationType locationType;
    public final T location;

    public TrackerInfo(Object screen) {
        this.screen = screen;
        this.locationType = null;
        this.location = null;
    }

    public TrackerInfo(TrmScreenType screen, TrmLocationType locationType, T location) {
        this.screen = screen;
        this.locationType = locationType;
        this.location = location;
    }
}
