package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.LocationHistoryItem;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.Vector;

/**
 * Adapter used in RecyclerViews to display nearby locations in a list.
 */
public class NearbyLocationAdapter extends RecyclerView.Adapter<NearbyLocationAdapter.LocationViewHolder> {

    /**
     * List of nearby locations.
     */
    public Vector<Location> locations = new Vector<>();

    /**
     * Filtered list of nearby locations.
     */
    public Vector<Location> filtered;

    /**
     * Product mask the locations are filtered by; 0 disables the filter.
     */
    public int productMask;

    /**
     * Context for inflating the layout of the view.
     */
    public Context context;

    /**
     * Listener which will be informed when a location is selected from the list.
     */
    public LocationSelectionListener listener;

    /**
     * Reference point handed to the view model of each item.
     */
    public GeoPoint origin;

    /**
     * Creates a new Nearby Location Adapter
     *
     * @param context the context to use when inflating the views.
     */
    public NearbyLocationAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Applies the filter list to the nearby location selection adapter
     */
    public final void applyFilter() {
        // Rebuilds filtered from locations. The list shows only filtered, so this must run after
        // locations or productMask change.
        filtered = new Vector<>();

        for (Location loc : locations) {

            // Ensure modes are correct
            if (productMask != 0 && (loc.getProductMask() & productMask) == 0) {
                continue;
            }

            filtered.add(loc);
        }
    }

    @Override
    public int getItemCount() {
        // Until applyFilter first runs, the list is empty.
        return filtered == null ? 0 : filtered.size();
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        Location loc = filtered.get(position);
        // A new view model is made on each bind, carrying the current origin.
        LocationHistoryItem lhi = new LocationHistoryItem(context, loc, true);
        lhi.origin = origin;
        ((LocationView) holder.itemView).setViewModel(lhi);
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationView locView = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false);
        // The listener reads the view model at click time, so a recycled view reports the location
        // bound to it last.
        locView.setOnClickListener(new LocationClickListener(this, locView));
        return new LocationViewHolder(locView);
    }

    /**
     * Interface for class which will be informed about a selection of a new location in the
     * nearby location view.
     */
    public interface LocationSelectionListener {
        void openLocation(Location location);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public LocationViewHolder(LocationView itemView) {
            super(itemView);
        }
    }
}
