/*
 * Shows one location's departure board, arrival board or station info, switched by tabs.
 * onCreateView fills in defaults: the location from the request, one ViewModel per screen
 * instance, and all three modes. It then binds the views and the display options, and registers
 * observers that call updateRows whenever the table model's sourceData or a display option
 * changes. setMode searches each board mode at most once until a search succeeds, and keeps its
 * service in the ViewModel. BoardListener writes results or errors into that mode's
 * MutableLiveData, which updateRows turns into adapter rows. Info mode instead hosts a
 * BarGraphSorter child fragment and skips the board.
 */
package de.talnolor.location;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.DateTime;
import app.api.Resource;
import app.api.ResultList;
import app.api.TimedJourney;
import app.base.BaseScreen;
import app.config.ListenerAdapter;
import app.format.ProductGroupLoader;
import app.format.ViewUtils;
import app.location.stationtable.StationSources;
import app.location.stationtable.StationTableOptionsHolder;
import app.location.stationtable.StationTableViewModel;
import app.location.stationtable.ToggleRunnable;
import app.location.stationtable.UiBindingObserver;
import app.options.StationTableOptionsSource;
import app.productfilter.ProductFilterHolder;
import app.request.RequestParams;
import app.request2.BaseSearchService;
import app.request2.CompositeSearchService;
import app.request2.RequestConfig;
import app.request2.SearchResultListener;
import app.request2.SearchServiceFactory;
import app.stationinfo.BarGraphSorter;
import app.stationinfo.TariffScreenConfig;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView;
import de.talnolor.ui.view.CustomListView;

import stationtable.BaseEntryList;
import stationtable.ChronologicalEntryList;
import stationtable.DateHeaderItem;
import stationtable.FooterItem;
import stationtable.GroupHeaderItem;
import stationtable.GroupedWellaLinEntry;
import stationtable.HeaderItem;
import stationtable.LocationItem;
import stationtable.MessageItem;
import stationtable.NoMatchEntryList;
import stationtable.StationTableData;
import stationtable.StationTableEntryList;
import stationtable.StationTableItem;

/**
 * The screen of a location at a time: its departures, its arrivals (station board, searched
 * through SearchServiceFactory: online, or offline when online is false) or the station info, one
 * tab per mode. Created by LocationScreenFactory.
 */
public class LocationScreen extends BaseScreen {

    /** How the screen opens: the request it starts from (null for a new one) and its mode. */
    public static class Arguments {
        /**
         * May be null; search then builds a new RequestConfig from location and time instead.
         */
        public final RequestParams request;
        /**
         * Used by onCreateView only when the screen has no current mode; null falls back to
         * DEPARTURE.
         */
        public final StationTableMode mode;

        public Arguments(RequestParams request, StationTableMode mode) {
            this.request = request;
            this.mode = mode;
        }
    }

    /** The data of the screen: the sources of the modes, their view model and the display options. */
    public static class ViewModel {
        /**
         * The same StationSources instance is passed to stationTableViewModel at construction, so
         * both read and write the same board and location values.
         */
        public final StationSources sources = new StationSources();
        public final StationTableViewModel stationTableViewModel;
        public final StationTableOptionsSource options = new StationTableOptionsSource();
        public final ProductFilterHolder productFilter = new ProductFilterHolder();
        /**
         * Stays null until a departure search starts without error; setMode treats null as "not
         * searched yet" and searches again.
         */
        public BaseSearchService departureService;
        public BaseSearchService arrivalService;

        public ViewModel(Context context, Location location) {
            stationTableViewModel = new StationTableViewModel(sources, new TariffScreenConfig(context, location));
            // groupByLine starts from the GROUPED_DEPARTURES config value (true when unset); the
            // same key also decides whether the grouping option is visible at all.
            options.groupByLine.setValue(MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true));
        }
    }

    public Arguments arguments;
    public Location location;
    /**
     * May be null; it is passed unchanged into the RequestConfig built by search.
     */
    public DateTime time;
    /** false: the boards are searched in the offline timetable. */
    public boolean online = true;
    /**
     * Decides which tabs are visible; it is filled with all three modes only while empty, so
     * entries added before onCreateView limit the tabs.
     */
    public final List<StationTableMode> modes = new ArrayList<>();
    /**
     * The mode currently shown; it is null until the first setMode, and updateRows does nothing
     * while it is null.
     */
    public StationTableMode mode;
    public ViewModel viewModel;
    public View contentView;
    public LinearLayout optionsLayout;
    public StationTableOverviewOptions options;
    public RecyclerView list;
    public StationTableAdapter adapter;
    public TextView messageView;
    public View progressView;
    public View infoContainer;
    /**
     * The child fragment of info mode; it is reused as long as it is still added.
     */
    public BarGraphSorter infoScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // The request's start location is used only when no location was set directly.
        if (location == null && arguments != null && arguments.request != null) {
            location = arguments.request.startLocation;
        }
        if (location != null) {
            setTitle(location.getName());
        }
        // Kept across view recreations, so the searched services and board data survive them.
        if (viewModel == null) {
            viewModel = new ViewModel(context, location);
        }
        if (modes.isEmpty()) {
            Collections.addAll(modes, StationTableMode.DEPARTURE, StationTableMode.ARRIVAL, StationTableMode.INFO);
        }
        View root = inflater.inflate(R.layout.haf_screen_location, container, false);
        contentView = root.findViewById(R.id.location_content);
        list = root.findViewById(R.id.list_stationtable);
        messageView = root.findViewById(R.id.text_stationtable_message);
        progressView = root.findViewById(R.id.progress_stationtable);
        infoContainer = root.findViewById(R.id.location_info_container);
        optionsLayout = root.findViewById(R.id.layout_stationtable_options);
        options = root.findViewById(R.id.stationtable_options);
        adapter = new StationTableAdapter();
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        setupTab(root.findViewById(R.id.button_mode_departure), StationTableMode.DEPARTURE);
        setupTab(root.findViewById(R.id.button_mode_arrival), StationTableMode.ARRIVAL);
        setupTab(root.findViewById(R.id.button_mode_info), StationTableMode.INFO);
        View optionsButton = root.findViewById(R.id.button_stationtable_options);
        optionsButton.setOnClickListener(v -> new ToggleRunnable(this, 0).run());

        StationTableOptionsSource source = viewModel.options;
        // Boolean.TRUE.equals turns a null LiveData value into false.
        options.countdownSelected = Boolean.TRUE.equals(source.countdownEnabled.getValue());
        options.lineSelected = Boolean.TRUE.equals(source.groupByLine.getValue());
        options.updateCheckedStates();
        options.setCallback(new StationTableOptionsHolder(this, source));
        options.setVisibilityCallback(new ListenerAdapter(this));
        options.setCountdownVisibility(MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true));
        options.setGroupVisibilty(MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true));

        StationTableViewModel tableModel = viewModel.stationTableViewModel;
        // Each observer rebuilds every row; they are bound to the view lifecycle and so stop with
        // the view.
        tableModel.sourceData.observe(getViewLifecycleOwner(), state -> updateRows());
        source.countdownEnabled.observe(getViewLifecycleOwner(), value -> updateRows());
        source.groupByLine.observe(getViewLifecycleOwner(), value -> updateRows());
        source.productFilter.observe(getViewLifecycleOwner(), value -> updateRows());
        tableModel.showFilter.observe(getViewLifecycleOwner(), new UiBindingObserver(this, viewModel.productFilter, options.productFilterBar, optionsButton));

        // Precedence: the mode already shown (for example after the view is recreated), then the
        // arguments' mode, then DEPARTURE.
        setMode(mode != null ? mode : arguments != null && arguments.mode != null ? arguments.mode : StationTableMode.DEPARTURE);
        return root;
    }

    public final void setupTab(View tab, StationTableMode tabMode) {
        // A tab whose mode is not in modes is hidden, but it still gets its click listener.
        ViewUtils.setVisible(tab, modes.contains(tabMode));
        tab.setOnClickListener(v -> setMode(tabMode));
    }

    /** Shows a mode: its board (searched once) or the station info. */
    public void setMode(StationTableMode newMode) {
        mode = newMode;
        // The chosen mode is published to stationTableViewModel.location before the views switch.
        viewModel.stationTableViewModel.location.setValue(newMode);
        boolean info = newMode == StationTableMode.INFO;
        ViewUtils.setVisible(contentView, !info);
        ViewUtils.setVisible(infoContainer, info);
        if (info) {
            // A new BarGraphSorter is made only when none exists or the previous one is no longer
            // added; replace swaps out whatever the container held.
            if (infoScreen == null || !infoScreen.isAdded()) {
                infoScreen = new BarGraphSorter();
                infoScreen.location = location;
                getChildFragmentManager().beginTransaction().replace(R.id.location_info_container, infoScreen).commit();
            }
            // Info mode sets the combined source to the location and returns before any board
            // search or row update.
            viewModel.sources.combined.setValue(location);
            return;
        }
        // A mode whose earlier search failed has no stored service, so showing it again retries
        // the search.
        if (getService(newMode) == null) {
            search(newMode);
        }
        updateRows();
    }

    public final BaseSearchService getService(StationTableMode boardMode) {
        // Every mode other than ARRIVAL, INFO included, maps to the departure service.
        return boardMode == StationTableMode.ARRIVAL ? viewModel.arrivalService : viewModel.departureService;
    }

    /** The arrivals or the departures, with their loading state, for the board of the mode. */
    public final MutableLiveData<Resource<ResultList>> getBoard(StationTableMode boardMode) {
        return boardMode == StationTableMode.ARRIVAL ? viewModel.sources.arrival : viewModel.sources.departure;
    }

    /** Searches the board of the mode, from the request of the arguments (or the location and time). */
    public void search(StationTableMode boardMode) {
        // A RequestConfig in the arguments is used to build a new one; any other request, or none,
        // builds one from location and time.
        RequestConfig request = arguments != null && arguments.request instanceof RequestConfig
                ? new RequestConfig((RequestConfig) arguments.request) : new RequestConfig(location, time, true);
        // bicycleDeparture is true for departure boards and false for arrival boards.
        request.bicycleDeparture = boardMode != StationTableMode.ARRIVAL;
        BaseSearchService service = SearchServiceFactory.create(requireContext().getApplicationContext(), request);
        // For a CompositeSearchService, switchService(!online) selects the offline search when
        // online is false and returns the status checked below; other services report their own
        // status.
        RequestError status = service instanceof CompositeSearchService
                ? ((CompositeSearchService) service).switchService(!online) : service.getStatus();
        MutableLiveData<Resource<ResultList>> target = getBoard(boardMode);
        // On error, the board gets an error resource without data and the service is not stored,
        // so no listener or reload follows.
        if (status.isError()) {
            target.setValue(Resource.<ResultList>error(app.journey.ErrorMessages.getErrorText(requireContext(), status), null));
            return;
        }
        if (boardMode == StationTableMode.ARRIVAL) {
            viewModel.arrivalService = service;
        } else {
            viewModel.departureService = service;
        }
        // The listener is added before reload so results delivered by reload reach the board;
        // loading is set first so updateRows shows progress.
        service.addListener(new BoardListener(target));
        target.setValue(Resource.<ResultList>loading(null));
        service.reload();
    }

    /** Loads the page after the last journey shown. */
    public void loadLater() {
        // Acts only on the current mode; nothing happens while that mode has no stored service.
        BaseSearchService service = getService(mode);
        if (service != null) {
            MutableLiveData<Resource<ResultList>> target = getBoard(mode);
            Resource<ResultList> current = target.getValue();
            // The loading resource keeps the current data, so the rows stay visible while the next
            // page loads.
            target.setValue(Resource.<ResultList>loading(current != null ? current.data : null));
            service.loadLater();
        }
    }

    /** Builds the rows of the board shown from its result and the display options. */
    public void updateRows() {
        // Nothing is built before the view exists, before the first mode, or in info mode.
        if (adapter == null || mode == null || mode == StationTableMode.INFO) {
            return;
        }
        Context context = requireContext();
        Resource<ResultList> resource = getBoard(mode).getValue();
        // A board with no resource yet counts as loading, so the progress view shows.
        boolean loading = resource == null || resource.status == de.talnolor.data.ResourceStatus.LOADING;
        ViewUtils.setVisible(progressView, loading);
        List<StationTableItem> items = new ArrayList<>();
        CharSequence message = null;
        if (resource != null && resource.status == de.talnolor.data.ResourceStatus.ERROR) {
            message = resource.message;
        } else if (resource != null && resource.data != null) {
            ResultList results = resource.data;
            StationTableOptionsSource source = viewModel.options;
            // A null filter becomes 0, which keeps every journey.
            int mask = source.productFilter.getValue() != null ? source.productFilter.getValue() : 0;
            int products = 0;
            List<TimedJourney> journeys = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                TimedJourney journey = results.get(i);
                // products collects the classes of all journeys, the filtered-out ones too, so the
                // filter keeps offering hidden products; with classes 1, 4, 4 and mask 4, products
                // is 5 and two journeys are kept.
                products |= journey.getProductClass();
                if (mask == 0 || (journey.getProductClass() & mask) != 0) {
                    journeys.add(journey);
                }
            }
            int groups = new ProductGroupLoader(context, 0, products).groups.length;
            // The number of product groups for those classes goes to filterCount.
            viewModel.productFilter.filterCount.setValue(groups);
            options.setAvailableProducts(products, 0);
            StationTableData data = new StationTableData(context, results, journeys);
            // The footer's listener loads the next page through loadLater.
            FooterItem footer = new FooterItem(context, v -> loadLater(), null);
            BaseEntryList entries;
            // An empty result shows the "no entries" text and no rows; journeys that are all
            // filtered out give a NoMatchEntryList; otherwise groupByLine chooses grouped or
            // chronological rows.
            if (results.size() == 0) {
                message = context.getText(R.string.haf_stationtable_no_entries);
                entries = null;
            } else if (journeys.isEmpty()) {
                entries = new NoMatchEntryList(context, data, footer);
            } else if (Boolean.TRUE.equals(source.groupByLine.getValue())) {
                entries = new StationTableEntryList(context, data, new HeaderItem(context), footer);
            } else {
                entries = new ChronologicalEntryList(context, data, new HeaderItem(context), footer);
            }
            if (entries != null) {
                items = entries.buildEntries(true);
            }
        }
        // The message view shows only when a message exists, either from an error resource or from
        // an empty result.
        ViewUtils.setTextAndVisibility(messageView, message, message != null);
        // All rows are replaced at once.
        adapter.setItems(items);
    }

    /** Hands the results (or the error) of a board's search to its source. */
    public class BoardListener implements SearchResultListener {
        /**
         * Each listener writes to the board it was made for, so departure and arrival results
         * never mix.
         */
        public final androidx.lifecycle.MutableLiveData<Resource<ResultList>> target;

        public BoardListener(androidx.lifecycle.MutableLiveData<Resource<ResultList>> target) {
            this.target = target;
        }

        @Override
        public void onLaterResults(ResultList results) {
            // Each result list is stored as a success and replaces the board's previous value.
            target.setValue(Resource.success(results));
        }

        @Override
        public void onEarlierResults(ResultList results) {
            target.setValue(Resource.success(results));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(RequestError result) {
            // Only error responses are written, and only while the fragment is added, since
            // requireContext throws when it is not; results arrive through onLaterResults and
            // onEarlierResults.
            if (isAdded() && result != null && result.isError()) {
                target.setValue(Resource.<ResultList>error(app.journey.ErrorMessages.getErrorText(requireContext(), result), null));
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /** The rows of the board, each shown with the layout of its item. */
    public class StationTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced as a whole by setItems, never changed in place.
         */
        public List<StationTableItem> items = new ArrayList<>();

        public void setItems(List<StationTableItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's layout resource, which onCreateViewHolder inflates
            // directly.
            return items.get(position).getLayout();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StationTableItem item = items.get(position);
            View view = holder.itemView;
            // Each branch looks up views by the ids of that item's layout; an item of any other
            // type stays unbound.
            if (item instanceof GroupedWellaLinEntry) {
                GroupedWellaLinEntry entry = (GroupedWellaLinEntry) item;
                StationTableEntryGroupedView row = (StationTableEntryGroupedView) view;
                // Countdown and grouping are read at bind time; a change to either option rebuilds
                // the rows through updateRows.
                row.viewModel.countdown = Boolean.TRUE.equals(viewModel.options.countdownEnabled.getValue());
                row.setEntries(entry.group.journeys, entry.departure, Boolean.TRUE.equals(viewModel.options.groupByLine.getValue()),
                        0, entry.group.date, entry.group.showStopName);
            } else if (item instanceof GroupHeaderItem) {
                GroupHeaderItem header = (GroupHeaderItem) item;
                ((TextView) view.findViewById(R.id.text_group_title)).setText(header.title);
                ((ImageView) view.findViewById(R.id.image_group_icon)).setImageDrawable(header.icon);
            } else if (item instanceof HeaderItem) {
                ((CustomListView) view.findViewById(R.id.list_header_messages)).setAdapter(((HeaderItem) item).messages);
            } else if (item instanceof FooterItem) {
                FooterItem footer = (FooterItem) item;
                TextView text = view.findViewById(R.id.text_footer);
                // The footer text is hidden when it is null or empty.
                ViewUtils.setTextAndVisibility(text, footer.footerText.getValue(), footer.footerText.getValue() != null && footer.footerText.getValue().length() > 0);
                Button later = view.findViewById(R.id.button_stationtable_later);
                later.setOnClickListener(footer.firstClickListener);
            } else if (item instanceof DateHeaderItem) {
                ((TextView) view.findViewById(R.id.text_date_title)).setText(((DateHeaderItem) item).title);
                ((TextView) view.findViewById(R.id.text_date_subtitle)).setText(((DateHeaderItem) item).subtitle);
            } else if (item instanceof MessageItem) {
                ((TextView) view.findViewById(R.id.text_message)).setText(((MessageItem) item).text);
            } else if (item instanceof LocationItem) {
                ((TextView) view.findViewById(R.id.text_location_name)).setText(((LocationItem) item).location.getName());
            }
        }
    }
}
