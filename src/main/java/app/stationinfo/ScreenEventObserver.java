/*
 * Reacts to several station-screen data streams, with the mode fixed at construction choosing how
 * the value is read. Mode 0 loads a location into the products adapter, and mode 1 copies the
 * line-list loading flag into its empty view. Mode 2 reloads the tariff list for the location's
 * station number. Mode 3 refreshes the screen or shows its map, and any other mode opens either
 * the planner or a mobility map focused on the station.
 */
package app.stationinfo;

import android.view.View;

import androidx.lifecycle.Observer;

import app.config.AppConfig;
import app.format.ProductGroupLoader;
import app.format.ViewUtils;
import app.livemap.NetworkMap;
import app.planner.ConfigurableScreen;
import app.connectionservice.JourneyRequest;
import tariffs.TariffLoader;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;

import java.util.List;

public final class ScreenEventObserver implements Observer {
    public final int mode;
    public final BarGraphSorter screen;

    public ScreenEventObserver(BarGraphSorter screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object it) {
        boolean hasTariffs = false;
        switch (mode) {
            case 0:
                BarGraphSorter barGraphSorter = this.screen;
                Location location = (Location) it;

                LocationProductsAdapter adapter = barGraphSorter.locationProductsAdapter;
                // The adapter's synchronized getCount and getView use the same monitor, so they
                // never see location and productData from different updates.
                synchronized (adapter) {
                    adapter.location = location;
                    if (location != null) {
                        adapter.productData = new ProductGroupLoader(adapter.context, R.array.haf_prodgroups_line_list, location);
                    } else {
                        // A null location clears the data, so the list shows zero rows and the
                        // empty view.
                        adapter.productData = null;
                    }
                    adapter.refresh();
                }
                // The screen is invalidated after the lock is released.
                barGraphSorter.invalidateScreen();

                break;
            case 1:
                BarGraphSorter barGraphSorter2 = this.screen;
                Boolean isLineListLoading = (Boolean) it;

                LocationProductsAdapter adapter2 = barGraphSorter2.locationProductsAdapter;
                // A null flag counts as not loading.
                adapter2.progressMode = isLineListLoading != null ? isLineListLoading.booleanValue() : false;
                adapter2.updateEmptyView();

                break;
            case 2:
                BarGraphSorter barGraphSorter3 = this.screen;
                Location tariffAreaId = (Location) it;

                // A null location loads tariffs with the string "0" in place of a station number.
                List<NetworkMap> tariffs = TariffLoader.load(barGraphSorter3.requireContext(), null,
                        String.valueOf(tariffAreaId != null ? tariffAreaId.getStationNumber() : "0"));
                barGraphSorter3.tariffList.tariffs = tariffs;
                barGraphSorter3.tariffList.notifyDataChanged();
                View empty = barGraphSorter3.tariffEmptyView;

                if (tariffs.size() > 0) {
                    hasTariffs = true;
                }
                // The empty view gets true only when at least one tariff was loaded.
                ViewUtils.setVisible(empty, hasTariffs);

                break;
            case 3:
                BarGraphSorter barGraphSorter4 = this.screen;

                // Under the debug override only the screen is refreshed, and no map is shown.
                if (AppUtils.isDebugOverride) {
                    barGraphSorter4.invalidateScreen();
                    return;
                }

                MapViewModel mapViewModel = barGraphSorter4.mapViewModel;
                // Without a map view model nothing happens.
                if (mapViewModel != null) {
                    barGraphSorter4.showMap(mapViewModel);
                    return;
                }

                break;

            default:
                BarGraphSorter barGraphSorter5 = this.screen;
                // The location is read from the location data source here, while the map branch
                // below uses stationLocation.
                Location location3 = barGraphSorter5.stationViewModel.locationData.source.location.getValue();
                // With MAP_PLANNER on, the planner opens with this location as its start, and the
                // mobility map is skipped.
                if (AppConfig.current.getBoolean("MAP_PLANNER", false)) {
                    JourneyRequest plannerParams = new JourneyRequest(null, null, null);
                    plannerParams.startLocation = location3;
                    new ConfigurableScreen.Builder(plannerParams).show(barGraphSorter5.getNavigation(), false);
                    return;
                }

                MapScreen mapScreen = MapScreen.newInstance("mobilitymap");
                ((ScreenNavigation) barGraphSorter5.getNavigation()).show(mapScreen, 7);
                // The view model is obtained only after the map screen is shown, and is tied to
                // the activity and that screen.
                MapViewModel mapViewModel3 = MapViewModel.forScreen(barGraphSorter5.requireActivity(), mapScreen);
                // Under the debug override the map moves to the station without animation.
                boolean animate = !AppUtils.isDebugOverride;
                Location vi = barGraphSorter5.stationViewModel.stationLocation.getValue();
                // With no station location, the map opens without being moved.
                if (vi != null) {
                    mapViewModel3.showLocation(vi, animate);
                }
                break;
        }
    }
}
