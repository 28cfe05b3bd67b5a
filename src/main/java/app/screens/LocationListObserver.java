/*
 * Rebuilds a LocationAdapter's list or hint text whenever an observed LiveData emits. With kind 0
 * the emitted value is a LocationList of search results: the adapter gets a fresh item list, fixed
 * shortcut entries are added first if the query is empty, the results are appended and the adapter
 * is notified. Any other kind treats the value as a CharSequence hint, stores it on the adapter
 * and notifies. One class serves both roles, so the kind passed to the constructor decides which
 * branch every later emission takes.
 */
package app.screens;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import app.config.AppConfig;
import app.locationsearch.LocationAdapter;
import app.locationsearch.LocationItem;
import app.locationsearch.LocationList;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

/**
 * LiveData observer whose behavior is fixed at construction by kind. Both branches end in
 * notifyDataSetChanged, so each emission redraws the adapter.
 */
public final class LocationListObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 rebuilds the item list, every other value updates the
     * hint text.
     */
    public final int kind;
    /**
     * Adapter whose items, hintText and redraw are driven by this observer. It also supplies the
     * query, options and context that the kind-0 branch reads.
     */
    public final LocationAdapter adapter;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                {
                    LocationAdapter adapter = this.adapter;
                    LocationList results = (LocationList) value;
                    // A new list is created on every emission rather than cleared, so items from
                    // the previous emission never survive, including fixed entries from a query
                    // that has since been emptied.
                    adapter.items = new LocationList(adapter.context);
                    String query = adapter.query;
                    // Fixed entries are only offered while nothing has been typed
                    if (query == null || query.isEmpty()) {
                        // Every shortcut built below shares the FIXED kind, which marks it apart
                        // from the search results appended afterwards.
                        LocationItem.Kind itemKind = LocationItem.Kind.FIXED;
                        if (adapter.options.showCurrentPosition) {
                            Location location = new Location(adapter.context.getString(R.string.haf_current_position));
                            location.setType(98);
                            adapter.items.addLocation(location, itemKind);
                        }
                        // Nearby stops need both the adapter option and the "SLV_NEARBY_IN_LIST"
                        // config flag. The flag defaults to true, so it only suppresses the entry
                        // when set to false explicitly.
                        if (adapter.options.showNearbyStops && AppConfig.current.getBoolean("SLV_NEARBY_IN_LIST", true)) {
                            Location location = new Location(adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_nearby_location));
                            location.setType(96);
                            adapter.items.addLocation(location, itemKind);
                        }
                        if (adapter.options.showNearbyJourneys) {
                            Location location = new Location(adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_nearby_journey));
                            location.setType(97);
                            adapter.items.addLocation(location, itemKind);
                        }
                        // The map entry needs three conditions: the adapter option, the
                        // "LOCATION_SEARCH_SELECT_FROM_MAP" flag (default false) and the map being
                        // available.
                        if (adapter.options.showMapSelection && AppConfig.current.getBoolean("LOCATION_SEARCH_SELECT_FROM_MAP", false) && !AppUtils.mapUnavailable) {
                            Location location = new Location(adapter.context.getString(de.talnolor.common.R.string.haf_location_search_map));
                            location.setType(105);
                            adapter.items.addLocation(location, itemKind);
                        }
                        if (adapter.options.showNearbyPoi && AppConfig.current.getBoolean("LOCATION_SEARCH_POI_NEARBY", false)) {
                            Location location = new Location(adapter.context.getString(de.talnolor.common.R.string.haf_location_poi_nearby));
                            location.setType(95);
                            adapter.items.addLocation(location, itemKind);
                        }
                        // Unlike the entries above, the calendar and camera entries are built as
                        // LocationItem objects with an explicit icon and -1 as the last argument,
                        // then added with add instead of addLocation.
                        if (adapter.options.showCalendar && AppConfig.current.getBoolean("LOCATION_SEARCH_CALENDAR_INPUT", false)) {
                            Location location = new Location(adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_calendar_location));
                            location.setType(106);
                            Context context = adapter.context;
                            Drawable drawable = context.getDrawable(R.drawable.haf_ic_date);
                            LocationItem item = new LocationItem(location.getName(), null, drawable, location, itemKind, -1);
                            adapter.items.add(item);
                        }
                        // The camera entry depends only on the "LOCATION_SEARCH_VIA_CAMERA" config
                        // flag; no adapter option controls it.
                        if (AppConfig.current.getBoolean("LOCATION_SEARCH_VIA_CAMERA", false)) {
                            Location location = new Location(adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_camera_location));
                            location.setType(107);
                            Context context = adapter.context;
                            Drawable drawable = context.getDrawable(R.drawable.haf_ic_camera);
                            LocationItem item = new LocationItem(location.getName(), null, drawable, location, itemKind, -1);
                            adapter.items.add(item);
                        }
                    }
                    // Results always follow the fixed entries, so with an empty query the
                    // shortcuts sit above any results.
                    adapter.items.addAll(results);
                    adapter.notifyDataSetChanged();
                    return;
                }
            // Any kind other than 0 lands here; the value must be a CharSequence or the cast
            // fails.
            default:
                {
                    LocationAdapter adapter = this.adapter;
                    adapter.hintText = (CharSequence) value;
                    adapter.notifyDataSetChanged();
                    return;
                }
        }
    }

    /**
     * The kind chooses the branch onChanged takes for every later emission; the adapter is shared
     * with whoever created this observer.
     */
    public LocationListObserver(LocationAdapter locationAdapter, int kind) {
        this.kind = kind;
        this.adapter = locationAdapter;
    }
}
