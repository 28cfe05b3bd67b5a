/*
 * Builds the station info screen. onCreateView inflates the layout, attaches the product and
 * tariff map lists, registers observers on the StationViewModel live data and then calls load.
 * load marks loading, fetches the location's details on a background thread and posts the results
 * to the UI thread into stationLocation, tariffLink and tariffs. Those values drive the observers
 * that fill the rows and show or hide the tariff buttons. location must be set before the view is
 * created, because load does nothing while it is null.
 */
package app.stationinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseScreen;
import app.journey.ui.CustomListAdapter;
import app.livemap.NetworkMap;
import app.loader.LocationRequests;
import app.loader.RequestConfig;

import de.talnolor.android.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tariff.TariffLinks;
import de.talnolor.tariff.TariffUtils;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

/**
 * The station info of a location: its lines by product group (with their line status, which opens
 * the line info), the tariff maps and links of its tariff area, and the map or planner from it.
 * The location's details come from the server (LOC_DETAILS).
 */
public class BarGraphSorter extends BaseScreen {

    /** Opens screens (the line info) for the line status rows. */
    public interface LineStatusHandler extends LineStatusAdapter.LineStatusListener {
        /**
         * The only abstract method, so onCreateView can supply the handler as a lambda that
         * returns this screen.
         */
        BaseScreen getScreen();
    }

    /** The location asked for, its details once loaded, and the loading state. */
    public static class StationViewModel {
        public static class Source {
            /**
             * Set in load to the location asked for, before the request starts.
             */
            public final MutableLiveData<Location> location = new MutableLiveData<>();
        }

        public static class LocationData {
            public final Source source = new Source();
            /**
             * Starts false. load sets it true and sets it false on the UI thread after the
             * request, and load ignores calls while it is true, so this screen starts one request
             * at a time.
             */
            public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
        }

        public final LocationData locationData = new LocationData();
        /**
         * Receives the loaded details object; it is observed twice in onCreateView and read by
         * showMap.
         */
        public final MutableLiveData<Location> stationLocation = new MutableLiveData<>();
        public final MutableLiveData<ExternalLink> tariffLink = new MutableLiveData<>();
        /**
         * Set only when the loaded details carry a tariff; if it is never set, its observers are
         * not called and the secondary button keeps its visibility from the layout.
         */
        public final MutableLiveData<TariffUtils.TariffList> tariffs = new MutableLiveData<>();
    }

    /** The tariff maps of the station's area. */
    public class TariffMapList extends CustomListAdapter {
        /**
         * Starts empty, so getCount is 0 until this list is filled and notifyDataChanged is
         * called.
         */
        public List<NetworkMap> tariffs = new ArrayList<>();

        @Override
        public int getCount() {
            return tariffs.size();
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            // Each call inflates a new row; no earlier row is reused.
            TextView row = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_stationinfo_tariff_map, parent, false);
            row.setText(tariffs.get(position).getTitle(parent.getContext()));
            return row;
        }

        @Override
        public View createView(ViewGroup parent) {
            return null;
        }

        /**
         * Forwards to the adapter's refresh so the list redraws after its tariffs list has been
         * replaced.
         */
        public void notifyDataChanged() {
            refresh();
        }
    }

    public Location location;
    public final StationViewModel stationViewModel = new StationViewModel();
    public LocationProductsAdapter locationProductsAdapter;
    public TariffMapList tariffList;
    public View tariffEmptyView;
    public MapViewModel mapViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        View root = inflater.inflate(R.layout.haf_screen_stationinfo, container, false);
        locationProductsAdapter = new LocationProductsAdapter(context, (LineStatusHandler) () -> this);
        ((CustomListView) root.findViewById(R.id.list_location_products)).setAdapter(locationProductsAdapter);
        tariffList = new TariffMapList();
        ((CustomListView) root.findViewById(R.id.list_tariff_maps)).setAdapter(tariffList);
        tariffEmptyView = root.findViewById(R.id.text_tariff_maps_title);
        Button tariffButton = root.findViewById(R.id.button_tariff_link);
        Button tariffSecondButton = root.findViewById(R.id.button_tariff_link_secondary);
        // The map button calls a ScreenEventObserver directly with null, not through a LiveData.
        root.findViewById(R.id.button_stationinfo_map).setOnClickListener(v -> new ScreenEventObserver(this, 4).onChanged(null));

        // All observers use the view's lifecycle owner, so they are removed with the view and
        // receive a value that is already set once the view is started.
        stationViewModel.stationLocation.observe(getViewLifecycleOwner(), new ScreenEventObserver(this, 0));
        stationViewModel.locationData.loading.observe(getViewLifecycleOwner(), new ScreenEventObserver(this, 1));
        stationViewModel.stationLocation.observe(getViewLifecycleOwner(), new ScreenEventObserver(this, 2));
        stationViewModel.tariffLink.observe(getViewLifecycleOwner(), new ButtonLinkObserver(this, tariffButton, 0));
        stationViewModel.tariffs.observe(getViewLifecycleOwner(), new ButtonLinkObserver(this, tariffSecondButton, 2));
        // Both text and visibility follow tariffLink; a null main link hides the button.
        stationViewModel.tariffLink.observe(getViewLifecycleOwner(), link -> {
            tariffButton.setText(link != null ? link.getText() : null);
            tariffButton.setVisibility(link != null ? View.VISIBLE : View.GONE);
        });
        // The secondary button shows only when a tariff list exists and it has a secondaryLink.
        stationViewModel.tariffs.observe(getViewLifecycleOwner(), tariffs -> tariffSecondButton.setVisibility(tariffs != null && tariffs.secondaryLink != null ? View.VISIBLE : View.GONE));
        // Called after every observer is registered, so the posted results reach all of them.
        load();
        return root;
    }

    /** Asks the server for the details of the location (lines, tariff) in the background. */
    public void load() {
        // Returns without a location, or while a request is already marked as loading.
        if (location == null || Boolean.TRUE.equals(stationViewModel.locationData.loading.getValue())) {
            return;
        }
        // The thread keeps only the application context, so the background request does not hold
        // on to the screen's activity.
        final Context context = requireContext().getApplicationContext();
        // A separate Location built from location's string form is what the request receives and
        // what is later published as stationLocation.
        final Location details = Location.createLocation(location.getLocationAsString());
        stationViewModel.locationData.source.location.setValue(location);
        stationViewModel.locationData.loading.setValue(true);
        new Thread(() -> {
            // Runs to the end on this thread; no result or error is checked before the UI update
            // is posted.
            LocationRequests.requestLocation(context, details, 1, new RequestConfig(context), null);
            // LiveData.setValue must run on the main thread, so every result is published from
            // here.
            AppUtils.runOnUiThread(() -> {
                stationViewModel.locationData.loading.setValue(false);
                stationViewModel.stationLocation.setValue(details);
                // Without a tariff, tariffLink and tariffs keep whatever values they held before.
                if (details.getTariff() != null) {
                    TariffUtils.TariffList tariffs = TariffUtils.buildTariffList(context, details.getTariff(), false, null);
                    stationViewModel.tariffLink.setValue(tariffs.mainLink);
                    stationViewModel.tariffs.setValue(tariffs);
                }
            });
        }).start();
    }

    /** Centres the map of the screen on the station. */
    public void showMap(MapViewModel model) {
        // Uses the loaded details, so a call before load finishes does nothing.
        Location station = stationViewModel.stationLocation.getValue();
        if (station != null) {
            model.showLocation(station, !AppUtils.isDebugOverride);
        }
    }

    public void openExternalLink(ExternalLink link, String trackingEvent) {
        // The tracking event is passed through unchanged together with the activity and the
        // navigator.
        TariffLinks.openExternalLink(requireActivity(), link, getNavigator(), trackingEvent);
    }
}
