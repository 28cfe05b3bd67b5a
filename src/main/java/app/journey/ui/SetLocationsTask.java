/*
 * Replaces the adapter's whole location list with the given one and tells the adapter its data
 * changed; as a Runnable it can be run later.
 */
package app.journey.ui;

import java.util.List;

public class SetLocationsTask implements Runnable {
    public final LocationListAdapter adapter;
    public final List newLocations;

    public SetLocationsTask(LocationListAdapter adapter, List newLocations) {
        this.adapter = adapter;
        this.newLocations = newLocations;
    }

    @Override
    public void run() {
        adapter.locations = newLocations;
        adapter.notifyDataSetChanged();
    }
}
