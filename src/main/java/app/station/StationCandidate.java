package app.station;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * What a row of a location list shows of a location (LocationView): its name, icon and
 * description, and its distance from origin when that is set.
 */
public class StationCandidate {

    public Context context;
    public Location location;
    /** The point the distance is measured from, or null. */
    public GeoPoint origin;

    public boolean showProducts() {
        return false;
    }

    public boolean isSearchResult() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public Drawable getIcon() {
        return null;
    }

    public CharSequence getDescription() {
        return location != null ? location.getDescription() : null;
    }

    public int getItemType() {
        return 0;
    }

    public boolean showDeleteButton() {
        return false;
    }

    public boolean showFavoriteButton() {
        return false;
    }
}
