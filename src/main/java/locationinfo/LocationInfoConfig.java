package locationinfo;

import android.content.Context;

import app.journey.ui.CustomListAdapter;
import app.station.StationCandidate;

import de.talnolor.data.Location;

/**
 * The location a station board or station info is shown for, with the message lists of its head
 * (primary and secondary items) and whether the head is expanded.
 */
public abstract class LocationInfoConfig extends StationCandidate {

    public LocationInfoConfig(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    public abstract CustomListAdapter getPrimaryItems();

    public abstract CustomListAdapter getSecondaryItems();

    public abstract boolean isExpanded();
}
