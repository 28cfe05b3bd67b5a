/*
 * Drives the station table from a mode LiveData. Each mode change rewires the sourceData mediator
 * to the arrival, departure or combined source, and rewires the showFilter mediator to the
 * matching source. Emissions from those sources edit the shared TariffScreenConfig state in place,
 * setting header items and possibly a resolved location, and then republish it as sourceData's
 * value. combinedState, showFilter and hasFilters derive UI flags from the mode, the filterEnabled
 * toggle, the configuration and the cached data. All wiring is done once, in the constructor.
 */
package app.location.stationtable;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.api.MessageSource;
import app.api.Resource;
import app.api.ResultList;
import app.journey.ui.WellaLinHeader;
import app.livedata.MediatorCombiner;
import messages.MessageMappingLoader;
import app.station.StationCandidate;
import app.stationinfo.TariffScreenConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.location.StationTableMode;

/**
 * View model combining the station table data sources with the mode and filter state
 */
public class StationTableViewModel {

    /**
     * Arrival, departure and combined sources; ModeObserver attaches exactly one of them to
     * sourceData at a time.
     */
    public final StationSources sources;
    /**
     * Shared mutable state that the observers edit and republish; when it is null, mode changes
     * are ignored and header emissions publish null.
     */
    public final TariffScreenConfig state;

    /**
     * Receives the arrival or departure resource, rebuilds the header items from it and
     * republishes state.
     */
    public class HeaderInfoObserver implements Observer {

        @Override
        public void onChanged(Object arg) {
            Resource headerApiRes = (Resource) arg;
            if (state != null) {
                // A null resource or null data clears both item lists; the same data is read as a
                // ResultList further down.
                MessageSource messageSource = headerApiRes != null ? (MessageSource) headerApiRes.data : null;

                if (messageSource != null) {
                    MessageMappingLoader loader = MessageMappingLoader.getInstance(state.context);
                    // Header items come from the WellaLinHeaderInfo container of the shared
                    // message mapping loader; primaryItems is left unchanged on this path.
                    state.secondaryItems = new WellaLinHeader<>(state.context,
                            loader.containers.get("WellaLinHeaderInfo"), messageSource);
                } else {
                    state.primaryItems = null;
                    state.secondaryItems = null;
                }

                // For a location of type 99, the location is replaced by the location of the first
                // stop of the first result; an empty result list keeps the old location.
                if (state.location.getType() == 99 && headerApiRes != null) {
                    if (headerApiRes.data != null &&
                            ((ResultList) headerApiRes.data).size() > 0) {
                        state.location = ((ResultList) headerApiRes.data).get(0).getFirstStop().getLocation();
                    }
                }
            }
            // This runs even when state is null, so sourceData then emits null.
            sourceData.setValue(state);
        }
    }

    /**
     * Switches the data cache to the source of the new mode
     */
    public class ModeObserver implements Observer {

        /**
         * Exposes the enclosing view model so that LocationChangeObserver can reach sourceData and
         * state.
         */
        final StationTableViewModel viewModel = StationTableViewModel.this;

        @Override
        public void onChanged(Object arg) {
            StationTableMode mode = (StationTableMode) arg;
            // A null mode or null state leaves the current wiring untouched.
            if (state == null || mode == null) {
                return;
            }
            switch (mode) {
                case ARRIVAL: {
                    // Arrival and departure views start expanded only when the INFO feature is
                    // enabled.
                    state.expanded = MainConfig.instance.hasFeature("INFO");
                    // All three sources are removed first, so that only the new mode's source
                    // feeds sourceData; MediatorLiveData.addSource rejects a source that was
                    // already added with a different observer.
                    sourceData.removeSource(sources.combined);
                    sourceData.removeSource(sources.departure);
                    sourceData.removeSource(sources.arrival);

                    sourceData.addSource(sources.arrival, headerObserver);

                    showFilter.removeSource(sources.departure);
                    showFilter.removeSource(sources.arrival);
                    // A new FilterStateObserver is created on each switch, which is why both
                    // sources are removed from showFilter first.
                    showFilter.addSource(sources.arrival, new FilterStateObserver());
                    break;
                }
                case DEPARTURE: {
                    state.expanded = MainConfig.instance.hasFeature("INFO");
                    sourceData.removeSource(sources.combined);
                    sourceData.removeSource(sources.arrival);
                    sourceData.removeSource(sources.departure);

                    sourceData.addSource(sources.departure, headerObserver);

                    showFilter.removeSource(sources.arrival);
                    showFilter.removeSource(sources.departure);
                    showFilter.addSource(sources.departure, new FilterStateObserver());
                    break;
                }
                // For INFO, showFilter is left with only the location source added in the
                // constructor, and that source yields false for INFO.
                case INFO: {
                    state.expanded = false;
                    sourceData.removeSource(sources.departure);
                    sourceData.removeSource(sources.arrival);
                    sourceData.removeSource(sources.combined);

                    // On each emission of the combined source, state is republished unchanged.
                    sourceData.addSource(sources.combined, new LocationChangeObserver(this));

                    showFilter.removeSource(sources.departure);
                    showFilter.removeSource(sources.arrival);
                }
            }
        }
    }

    /**
     * Ignores its argument and reads the current values. It yields false when
     * STATION_TABLE_PRODUCT_FILTER_TYPE is DISABLED, or when the mode is INFO or null. Otherwise
     * it yields true once the current mode's source holds a resource with data; for example,
     * DEPARTURE with departure data present gives true.
     */
    public class FilterStateObserver implements Observer {

        @Override
        public void onChanged(Object arg) {
            boolean show = false;
            if (!"DISABLED".equals(MainConfig.instance.properties.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
                Resource src = null;
                StationTableMode mode = location.getValue();
                if (mode == StationTableMode.DEPARTURE) {
                    src = sources.departure.getValue();
                } else if (mode == StationTableMode.ARRIVAL) {
                    src = sources.arrival.getValue();
                }
                if (src != null && src.data != null) {
                    show = true;
                }
            }
            showFilter.setValue(show);
        }
    }

    /**
     * the actual location mode
     */
    public final MutableLiveData<StationTableMode> location = new MutableLiveData<>();

    /**
     * Starts false; ToggleRunnable posts new values to it.
     */
    public final MutableLiveData<Boolean> filterEnabled = new MutableLiveData<>(false);

    /**
     * combination of the mode dependent filter flag and the inverted {@link #filterEnabled}
     */
    public final LiveData<Boolean> combinedState;

    /**
     * data cache filled from the different sources, according to the location mode
     */
    public MediatorLiveData<TariffScreenConfig> sourceData = new MediatorLiveData<>();

    /**
     * reusable header observer
     */
    public final HeaderInfoObserver headerObserver = new HeaderInfoObserver();

    /**
     * a value indication to hide or show the filter UI
     */
    public final MediatorLiveData<Boolean> showFilter;

    /**
     * true while the cached data holds a location whose type is not 99
     */
    public final LiveData<Boolean> hasFilters;

    public StationTableViewModel(StationSources sources, TariffScreenConfig state) {
        this.sources = sources;
        this.state = state;

        sourceData.addSource(location, new ModeObserver());

        // The first input is whether filtering is available for the mode. The second is the
        // inverted filterEnabled flag, in which null counts as false and so maps to true.
        LiveData[] datas = {
                Transformations.map(location, new FilterEnableMapper()),
                Transformations.map(filterEnabled, (arg) -> arg == null || !arg)
        };
        MediatorCombiner.Combiner combiner = new MediatorCombiner.Combiner();
        combinedState = new MediatorCombiner(combiner, datas);

        showFilter = new MediatorLiveData<>();
        // Because the location source is added here, every mode change re-evaluates showFilter
        // even before any data source emits.
        showFilter.addSource(location, new FilterStateObserver());


        // Null cached data yields false, and so does a location of type 99.
        hasFilters = Transformations.map(sourceData, (arg) ->
                ((StationCandidate) arg) != null &&
                        ((StationCandidate) arg).location.getType() != 99);
    }

    /**
     * ARRIVAL and DEPARTURE map to filterEnabledOnLoad; INFO and a null mode map to false.
     */
    private class FilterEnableMapper implements Function {

        /**
         * This is computed once, when the mapper is built. It is true if grouped departures or the
         * countdown switch is enabled, each of which defaults to true when unset, or if the
         * product filter type is OVERLAY.
         */
        public final boolean filterEnabledOnLoad = MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true)
                || MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true)
                || "OVERLAY".equals(MainConfig.instance.properties.getString(
                "STATION_TABLE_PRODUCT_FILTER_TYPE", null));

        @Override
        public Object apply(Object arg) {
            StationTableMode mode = (StationTableMode) arg;
            if (mode != null) {
                switch (mode) {
                    case ARRIVAL:
                    case DEPARTURE:
                        return filterEnabledOnLoad;
                    case INFO:
                        return false;
                }
            }
            return false;
        }
    }
}
