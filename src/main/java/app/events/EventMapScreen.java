/*
 * Runs the event map, either in detail mode or as an overview, and adds a flyout source that lists
 * the events at a tapped location. That source reads the map view model's state holders, keeps
 * those not marked dirty, takes the last one and uses it as the stop search service for the
 * location. Any events found are shown in a list whose rows open the event detail screen. Both
 * factory paths load the events map configuration, falling back to the default one, before they
 * build the screen arguments.
 */
package app.events;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.ui.view.CustomListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.StopInfo;
import app.api.StopSearchService;
import kotlin.collections.CollectionsKt;
import app.flyout.LocationSource;
import app.flyout.SourceItem;
import app.livemap.LiveMapConfig;
import app.mapconfig.ConfigLoadException;
import mapstate.MapStateHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.base.BaseScreen;
import app.util.NullChecks;

/**
 * The type Event map screen.
 */
public final class EventMapScreen extends MapScreen {
    /**
     * The constant DEFAULT_INDEX.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Instantiates a new Event map screen.
     *
     * @param marker unused constructor marker
     */
    public EventMapScreen(DefaultConstructorMarker marker) {
    }

    /**
     * New instance event map screen.
     *
     * @param context the context
     * @return the event map screen
     */
    public static final EventMapScreen newInstance(Context context) {
        NullChecks.throwNpeIfNullParam((Object) context, "context");
        EventMapScreen screen = new EventMapScreen((DefaultConstructorMarker) null);
        // newInstance builds detail-mode arguments, while ArgumentsFactory.create builds overview
        // arguments; the two differ only in that flag.
        screen.setArguments(ArgumentsFactory.buildArguments(context, true));
        return screen;
    }

    /**
     * Builds the list of events shown for a map item; clicking an entry opens its details.
     *
     * @param screen the screen the list belongs to
     * @param events the events to show
     * @return the custom list view
     */
    private static CustomListView createListView(EventMapScreen screen, List<? extends StopInfo> events) {
        CustomListView listView = new CustomListView(screen.getContext());
        EventListAdapter adapter = new EventListAdapter(listView.getContext());
        adapter.events = (List<StopInfo>) events;
        adapter.refresh();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomListView.OnItemClickListener() {
            @Override
            public final void onItemClick(ViewGroup parent, View view, int position) {
                FragmentActivity activity = screen.requireActivity();
                BaseScreen baseScreen = screen;
                int defaultIndex = DEFAULT_INDEX;
                // The rows come from EventListAdapter, which returns EventView instances, so
                // openEventDetails accepts them and opens the detail screen for the clicked event.
                EventDetailFragment.openEventDetails(activity, baseScreen.getNavigation(), view);
            }
        });
        return listView;
    }

    @Override
    public List<LocationSource> createLocationSources() {
        // The event source is placed first, ahead of every source the base map screen provides.
        return CollectionsKt.plus(CollectionsKt.listOf(new LocationSource() {
            @Override
            public String getLabel(Location location) {
                NullChecks.throwNpeIfNullParam(location, "location");
                LocationSource.Helper.validate(location);
                // After the location is validated, this source offers no label and returns null.
                return null;
            }

            @Override
            public SourceItem createItem(Location location) {
                NullChecks.throwNpeIfNullParam(location, "location");
                MapViewModel mapViewModel = EventMapScreen.this.getMapViewModel();
                // The map states are read once; when there are none, no item is created.
                Map mapStates = (HashMap) mapViewModel.stateHolder.mapStates.getValue();
                EventListItem item = null;
                StopSearchService service = null;

                if (mapStates != null) {
                    LinkedHashMap activeStates = new LinkedHashMap();
                    Iterator entries = mapStates.entrySet().iterator();

                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        // XOR with true negates the flag, so only states whose dirty flag is clear
                        // are kept.
                        if (((MapStateHolder) entry.getValue()).dirty ^ true) {
                            activeStates.put(entry.getKey(), entry.getValue());
                        }
                    }

                    // Uses the most recently added source that is still active
                    Iterable keys = (Iterable) activeStates.keySet();
                    // A LinkedHashMap key set is not a List, so the iterator branch below is the
                    // one taken: it walks to the end and keeps the final key.
                    if (keys != null) {
                        NullChecks.throwNpeIfNullParam(keys, "$this$lastOrNull");
                        Object last;
                        if (keys instanceof List) {
                            List keyList = (List) keys;
                            if (!keyList.isEmpty()) {
                                last = keyList.get(keyList.size() - 1);
                            } else {
                                last = null;
                            }
                        } else {
                            Iterator keyIterator = keys.iterator();
                            Object current;
                            if (keyIterator.hasNext()) {
                                current = keyIterator.next();

                                while (keyIterator.hasNext()) {
                                    current = keyIterator.next();
                                }

                                last = current;
                            } else {
                                last = null;
                            }
                        }

                        // The chosen key is the source itself, cast to StopSearchService. For
                        // example, with states A (dirty), B and C in the map's iteration order,
                        // the filtered map holds B then C, and C is searched.
                        service = (StopSearchService) last;
                    }
                }

                if (service != null) {
                    List<StopInfo> events = service.searchStops(location);
                    if (events != null) {
                        // An empty result is treated like null, so no flyout item appears when the
                        // location has no events.
                        if (events.isEmpty()) {
                            events = null;
                        }
                        if (events != null) {
                            item = new EventListItem(events);
                        }
                    }
                }
                return item;
            }
        }), super.createLocationSources());
    }

    /**
     * The type Event list item.
     */
    public final class EventListItem extends SourceItem {
        /**
         * Returned by getType as the constant event.
         */
        public final String type;

        /**
         * Instantiates a new Event list item.
         *
         * @param events the events to list
         */
        public EventListItem(List<? extends StopInfo> events) {
            // The list view is built before the item exists and handed to the base class; the
            // inner class needs its enclosing screen for the view's context and its click
            // handling.
            super(createListView(EventMapScreen.this, events));
            this.type = "event";
        }

        @Override
        public String getType() {
            return this.type;
        }
    }

    /**
     * The type Arguments factory.
     */
    public static final class ArgumentsFactory {
        /**
         * Create event map screen.
         *
         * @param context the context
         * @return the event map screen
         */
        public static final EventMapScreen create(Context context) {
            NullChecks.throwNpeIfNullParam((Object) context, "context");
            EventMapScreen screen = new EventMapScreen(null);
            screen.setArguments(buildArguments(context, false));
            return screen;
        }

        /**
         * Build arguments bundle.
         *
         * @param context the context
         * @param details whether the map shows event details instead of the overview
         * @return the bundle
         */
        public static final Bundle buildArguments(Context context, boolean details) {
            HashMap<String, MapConfiguration> configs = LiveMapConfig.configs;
            int mapConfigId = de.talnolor.android.map.R.raw.haf_map_config;
            int loaded;
            try {
                LiveMapConfig.load(LiveMapConfig.loader, context, "events", mapConfigId, null, null, 24);
                loaded = 1;
            } catch (ConfigLoadException e) {
                loaded = 0;
            }

            // Falls back to the default map configuration when the events one can't be loaded
            String configName = loaded != 0 ? "events" : "default";
            // The details flag picks event_details or event_overview as the string argument; every
            // other argument is the same for both modes.
            return MapScreen.ArgumentBuilder.build(MapScreen.ARGUMENT_BUILDER, configName, 0, false, false, details ? "event_details" : "event_overview", 14);
        }
    }
}
