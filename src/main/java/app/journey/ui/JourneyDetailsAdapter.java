/*
 * Feeds a RecyclerView with a journey's stops placed between a header and a footer. setJourney
 * turns the shown stops into StopWrapper items and resets the shared perl line drawer. List
 * positions are split into five sections in VIEW_TYPES order, with sizes derived from the item
 * count. Holders bind either the adapter-wide header and footer fields or one stop, registering
 * the stop's perl view with the drawer by item index. A click on a stop goes through the action
 * callback to a location screen or a popup menu.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.StationTableMode;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

import app.googlemap.GoogleMapActionHandler;
import app.api.DateTime;
import app.api.JourneyDetails;
import app.config.AppConfig;
import app.config.ListenerAdapter;
import app.format.LineColors;
import app.format.PerlLineDrawer;
import app.format.ViewUtils;
import app.screens.JourneyDetailsFragment;
import app.screens.JourneyDetailsScreen;
import app.screens.MyTrainDetailsFragment;
import messages.MessageMappingLoader;

public class JourneyDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Created with a null model; setJourney supplies the journey, and the header lists this
     * adapter's entries.
     */
    public final StopsAdapter stopsAdapter;

    public CustomListAdapter upperAdapter;
    public CustomListAdapter lowerAdapter;

    public SelectionCallback selectionCallback;
    public StopActionCallback actionCallback;

    /**
     * Shared by all stop rows: each bound row registers its perl view here by index, so one line
     * is drawn through the list.
     */
    public final PerlLineDrawer lineDrawer = new PerlLineDrawer();

    /**
     * One wrapper per shown stop, in journey order. The first is the departure row, the last is
     * the arrival row and the rest are stopovers.
     */
    public final List<StopWrapper> items = new ArrayList<>();
    public final Context context;
    public LayoutInflater inflater;
    /**
     * Fixed at construction: true only when feature 4 and push type 2 are both enabled. It sets
     * whether stop rows show their abo button.
     */
    public final boolean lineEnabled;
    /**
     * Copied into each StopWrapper by setJourney, so it must be set before that call to take
     * effect.
     */
    public LineColors journeyFilter;
    public View.OnClickListener pushClickListener;

    public View.OnClickListener mapClickListener;

    public QuickactionView.Actions quickActions;

    public CharSequence noteText;

    public CharSequence errorMessage;

    public boolean mapButtonEnabled;

    /**
     * These flags and the fields above are read only when the header or footer binds, so a change
     * appears once those rows are rebound.
     */
    public boolean showUpperList;
    public boolean showLowerList;
    public boolean showErrorMessage;
    public boolean showProgress;

    // view types in list order: header, departure, stopovers, arrival, footer
    public static final int[] VIEW_TYPES = {1, 6, 7, 8, 11};

    public JourneyDetailsAdapter(Context context, CustomListAdapter upperAdapter, CustomListAdapter lowerAdapter) {
        this.stopsAdapter = new StopsAdapter(context, null);
        this.inflater = LayoutInflater.from(context);

        this.context = context;

        this.upperAdapter = upperAdapter;
        this.lowerAdapter = lowerAdapter;
        this.lineEnabled = AppConfig.current.isFeatureEnabled(4) && AppConfig.current.isPushTypeEnabled(2);

        this.lineDrawer.rootPerlView = new PerlView(context, null, 0);
    }

    /**
     * Header and footer always count 1. Departure and arrival count 1 each only with at least two
     * items, and stopovers get the rest. For example, 5 items give 1+1+3+1+1 = 11 rows; 1 item
     * gives 1+0+0+0+1 = 2, so a lone stop is not shown.
     */
    public int getSectionCount(int sectionType) {
        int count = 0;
        switch (sectionType) {
            case 1:
            case 11:
                count = 1;
                break;
            case 7:
                count = Math.max(0, items.size() - 2);
                break;
            case 6:
            case 8:
                count = items.size() >= 2 ? 1 : 0;
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * Sums the counts of the sections before the given one. With 5 items the offsets are header 0,
     * departure 1, stopovers 2, arrival 5 and footer 6. An unlisted type gets the total.
     */
    public int getSectionOffset(int sectionType) {
        int offset = 0;
        int[] types = VIEW_TYPES;
        for (int type : types) {
            if (type == sectionType) {
                break;
            }
            offset += getSectionCount(type);
        }
        return offset;
    }

    public void setJourney(JourneyDetails journeyDetails) {
        int legCount = journeyDetails.getLegCount();
        stopsAdapter.setModel(journeyDetails);
        items.clear();
        // A first pass finds the last shown stop, so it is marked last even when hidden stops
        // follow it.
        int lastShown = -1;
        for (int j = 0; j < legCount; j++) {
            if (isShown(journeyDetails.getStop(j))) {
                lastShown = j;
            }
        }
        for (int i = 0; i < legCount; i++) {
            // True for the first shown stop, not necessarily stop 0, since items grows only with
            // shown stops.
            boolean first = items.isEmpty();
            boolean last = i == lastShown;

            Stop stop = journeyDetails.getStop(i);
            if (isShown(stop)) {
                // Each shown stop gets its own header and info adapters, built from the
                // JourneyDetailsLocation and JourneyDetailsLocationInfo message containers.
                MessageMappingLoader mapping = MessageMappingLoader.getInstance(context);
                WellaLinHeader<Stop> locationViewAdapter = new WellaLinHeader<>(context, mapping.containers.get("JourneyDetailsLocation"),
                        stop, false);
                StyledLabelAdapter<Stop> infoViewAdapter = new StyledLabelAdapter<>(context,
                        mapping.containers.get("JourneyDetailsLocationInfo"), stop);
                StopWrapper stopWrapper = new StopWrapper(context, stop,
                        journeyFilter, !first, !last, !first && !last, false,
                        false, locationViewAdapter, null,
                        infoViewAdapter, null);
                items.add(stopWrapper);
            }
        }

        // The model is reloaded from the whole journey and registered views are cleared, so rows
        // bound later register anew and the line is recomputed.
        lineDrawer.lineModel.reset();
        lineDrawer.lineModel.load(journeyDetails);
        lineDrawer.perlViews.clear();
        lineDrawer.upToDate = false;

    }

    /**
     * A stop is hidden if it is null, or if the config hides stops without times and both its
     * times are negative.
     */
    private static boolean isShown(Stop stop) {
        return stop != null && !(MainConfig.instance.hideStopsWithoutTimes()
                && stop.getDepartureTime() < 0 && stop.getArrivalTime() < 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int[] types = VIEW_TYPES;
        for (int type : types) {
            count += getSectionCount(type);
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] types = VIEW_TYPES;
        for (int i = 0; i < types.length - 1; i++) {
            int count = getSectionCount(types[i]);
            int offset = getSectionOffset(types[i]);
            if (position >= offset && position < offset + count) {
                return types[i];
            }
        }
        // fallback is FooterViewHolder
        return types[types.length - 1];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sectionType = getItemViewType(position);
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;

        switch (sectionType) {
            case 1:
            case 11:
                // Header and footer read adapter fields and bind no item.
                bindableViewHolder.bind(null);
                break;
            case 6:
                bindableViewHolder.bind(items.get(0));
                break;
            case 7:
                int offset = getSectionOffset(sectionType);
                // Stopovers start at item 1, since item 0 is the departure row. With offset 2,
                // position 2 gives 2 - (2 - 1) = 1, and position 4 gives item 3.
                int offsetPos = position - (offset - 1);
                bindableViewHolder.bind(items.get(offsetPos));
                break;
            case 8:
                bindableViewHolder.bind(items.get(items.size() - 1));
                break;
            default:
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View headerView = inflater.inflate(R.layout.haf_view_journey_details_header, parent,
                        false);
                return new HeaderViewHolder(headerView);
            case 6:
            case 8:
                // Departure and arrival share one layout and stopovers use another. Both layouts
                // need a StopLineView root for these casts.
                StopLineView stopView = (StopLineView) inflater.inflate(R.layout.haf_view_journey_stop, parent, false);
                stopView.aboButtonVisible = lineEnabled;
                return new StopViewHolder(stopView);
            case 7:
                StopLineView stopLineView = (StopLineView) inflater.inflate(R.layout.haf_view_journey_stopover, parent, false);
                stopLineView.aboButtonVisible = lineEnabled;
                return new StopViewHolder(stopLineView);
            default:
                View footer = inflater.inflate(R.layout.haf_view_journey_details_footer, parent, false);
                return new FooterViewHolder(footer);
        }
    }

    /**
     * A common base lets onBindViewHolder bind any holder with one call. The header and footer use
     * Void and are bound with null.
     */
    public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

        public BindableViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }

    public interface StopActionCallback {
    }

    public interface SelectionCallback {
    }

    public class HeaderViewHolder extends BindableViewHolder<Void> {

        public final CustomListView upperListView;
        public final CustomListView attributesListView;
        public final QuickactionView quickActionView;
        public final View progressView;
        public final TextView errorMessageView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            upperListView = (CustomListView) itemView.findViewById(R.id.rt_upper_lv);
            attributesListView = (CustomListView) itemView.findViewById(R.id.attributes_lv);

            quickActionView = (QuickactionView) itemView.findViewById(de.talnolor.common.R.id.journey_detail_navigation_quickactions);
            errorMessageView = (TextView) itemView.findViewById(de.talnolor.common.R.id.text_error_message);
            progressView = itemView.findViewById(de.talnolor.common.R.id.progress_load);
        }

        /**
         * The upper list gets its adapter only while showUpperList is set. The attributes list
         * shows only when the stops adapter has entries.
         */
        @Override
        public void bind(Void unused) {
            upperListView.setAdapter(showUpperList ? upperAdapter : null);
            attributesListView.setAdapter(stopsAdapter);
            quickActionView.setActions(quickActions);
            quickActionView.setMapButtonEnabled(mapButtonEnabled);
            errorMessageView.setText(errorMessage);
            ViewUtils.setVisible(upperListView, showUpperList);
            ViewUtils.setVisible(errorMessageView, showErrorMessage);
            ViewUtils.setVisible(attributesListView, stopsAdapter.getEntryCount() > 0);
            ViewUtils.setVisible(progressView, showProgress);
            quickActionView.setPushListener(pushClickListener);
            quickActionView.setMapListener(mapClickListener);
        }
    }

    public class StopViewHolder extends BindableViewHolder<StopWrapper> implements View.OnClickListener {

        public StopWrapper boundItem;
        /**
         * Kept so IndexedClickListener can reach the adapter's selection callback from the holder.
         */
        final JourneyDetailsAdapter adapter = JourneyDetailsAdapter.this;
        public StopLineView stopLineView;

        public StopViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            stopLineView = (StopLineView) itemView;

        }

        @Override
        public void bind(StopWrapper stopWrapper) {
            this.boundItem = stopWrapper;
            // There is no bottom divider on the last item, and none anywhere when dividers are
            // disabled in resources.
            stopLineView.setShowBottomDivider(adapter.items.indexOf(stopWrapper) != adapter.items.size() - 1
                    && adapter.context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled));

            stopLineView.setStop(stopWrapper);
            // The index found here is both the perl index registered with the drawer and the
            // position the abo button passes on.
            int index = adapter.items.indexOf(stopWrapper);
            adapter.lineDrawer.registerStop(stopLineView.perlView, index);
            adapter.lineDrawer.update();

            View aboButton = stopLineView.aboButton;
            if (aboButton != null) {
                aboButton.setOnClickListener(new IndexedClickListener(this, index));
            }
        }

        @Override
        public void onClick(View v) {
            // The action callback must be a JourneyDetailsFragment whose host is a
            // ListenerAdapter. Kind 23 opens the location screen; any other kind shows the menu.
            StopActionCallback callback = adapter.actionCallback;
            StopWrapper item = boundItem;
            JourneyDetailsFragment.JourneyDetailsHost stopClickListener = ((JourneyDetailsFragment) callback).host;
            Stop stop = item.stop;
            ListenerAdapter listenerAdapter = (ListenerAdapter) stopClickListener;
            switch (listenerAdapter.kind) {
                case 23: {
                    // open the location screen of the stop
                    JourneyDetailsScreen screen = (JourneyDetailsScreen) listenerAdapter.target;
                    if (AppConfig.current.getBoolean("JOURNEY_DETAIL_STOPS_NOT_CLICKABLE", false) || stop == null) {
                        break;
                    }
                    Location location = stop.getLocation();
                    // With MAIN_MAST_SUPPORT on, a stop that has a main mast opens that location
                    // instead.
                    if (AppConfig.current.getBoolean("MAIN_MAST_SUPPORT", false) && location.getMainMast() != null) {
                        location = location.getMainMast();
                    }
                    Context context = screen.requireContext();
                    DateTime dateTime = null;
                    LocationScreen.Arguments params = new LocationScreen.Arguments(null, StationTableMode.INFO);
                    // The arrival time is used if above -1, else the departure time, placed on the
                    // journey's start day. For example, arrival -1 and departure 600 give 600 on
                    // the start date. With no times, now is used only when
                    // REQUEST_NOW_SETS_NOW_MODE is off; otherwise dateTime stays null.
                    if (stop.getArrivalTime() > -1 || stop.getDepartureTime() > -1) {
                        int time = stop.getArrivalTime() > -1 ? stop.getArrivalTime() : stop.getDepartureTime();
                        DateTime startDate = screen.journey.getAllStops().getStartDate();
                        if (startDate != null) {
                            dateTime = new DateTime(startDate.toDayNumber(), time);
                        }
                    } else if (!AppConfig.current.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                        dateTime = new DateTime();
                    }
                    LocationScreen locationScreen = LocationScreenFactory.create(context, params, location, dateTime);
                    ((ScreenNavigation) screen.getNavigation()).push(locationScreen, 7);
                    break;
                }
                default: {
                    // show the action menu of the stop
                    MyTrainDetailsFragment fragment = (MyTrainDetailsFragment) listenerAdapter.target;
                    PopupMenu popupMenu = new PopupMenu(fragment.requireContext(), v);
                    popupMenu.getMenuInflater().inflate(R.menu.haf_mytrain_actions, popupMenu.getMenu());
                    // The config chooses between one location-info entry and separate departure
                    // and arrival entries.
                    if (AppConfig.current.useLocationInfoMenu()) {
                        popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_departure);
                        popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_arrival);
                    } else {
                        popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_info);
                    }
                    if (AppConfig.current.hideTakeLocationAsStart()) {
                        popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_take_location_as_start);
                    }
                    // A stop without a departure loses the feeder entry; one with a departure
                    // loses the arrival entry. A stop without an arrival loses the fetcher entry;
                    // one with an arrival loses the departure entry. For example, a stop with both
                    // times keeps feeder and fetcher but drops arrival and departure.
                    if (MainConfig.instance.isFeederFetcherEnabled()) {
                        if (stop.getDepartureTime() == -1) {
                            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_feeder);
                        } else {
                            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_arrival);
                        }
                        if (stop.getArrivalTime() == -1) {
                            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_fetcher);
                        } else {
                            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_departure);
                        }
                    } else {
                        popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_feeder);
                        popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_fetcher);
                    }
                    popupMenu.setOnMenuItemClickListener(new GoogleMapActionHandler(fragment, stop));
                    popupMenu.show();
                    break;
                }
            }
        }
    }

    public class FooterViewHolder extends BindableViewHolder<Void> {

        public final CustomListView lowerListView;
        public final TextView noteView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            lowerListView = (CustomListView) itemView.findViewById(R.id.rt_lower_lv);
            noteView = (TextView) itemView.findViewById(de.talnolor.common.R.id.text_note);

        }

        @Override
        public void bind(Void unused) {
            // As with the header, fields are read at bind time; the lower list has no adapter
            // while showLowerList is off.
            lowerListView.setAdapter(showLowerList ? lowerAdapter : null);
            noteView.setText(noteText);
            ViewUtils.setVisible(lowerListView, showLowerList);
        }
    }
}
