package app.journey.ui;

import android.view.View;


import de.talnolor.ui.view.LocationView;

/**
 * Click listener for the items in the {@link NearbyLocationAdapter}. When the item is clicked,
 * it passes the item's location to the adapter's selection listener.
 */
public class LocationClickListener implements View.OnClickListener {

    /**
     * View whose location is reported when clicked.
     */
    public final LocationView view;

    /**
     * Adapter which will be informed about the selection.
     */
    public final NearbyLocationAdapter adapter;

    /**
     * Creates a new click listener.
     *
     * @param adapter the adapter to inform about the selection
     * @param view    View to observe
     */
    public LocationClickListener(NearbyLocationAdapter adapter, LocationView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens until the adapter has a listener and the view has a bound view model.
        // The listener must also be a NearbyLocationHandler.
        if (this.adapter.listener != null) {
            if (this.view.viewModel != null) {
                this.adapter.listener.openLocation(this.view.viewModel.location);
            }
        }
    }

}
