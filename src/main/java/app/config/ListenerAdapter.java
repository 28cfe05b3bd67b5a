/*
 * Routes many listener interfaces to a single object type, so callbacks can reach a range of
 * screens and controllers that do not implement those interfaces themselves. Each constructor
 * stores its argument as target and tags it with a numeric kind. Each callback casts target to the
 * one class it serves, except refresh and onStateChanged, which switch on kind first. An adapter
 * must therefore be handed only to the callbacks that belong to its target's type, or the cast
 * fails.
 */
package app.config;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.Connection;
import app.api.Resource;
import app.async.Outcome;
import app.async.OutcomeListener;
import app.connection.details.ConnectionOptionsFragment;
import app.connection.details.ConnectionRequestFragment;
import app.connectionservice.ConnectionService;
import app.connectionservice.ConnectionServiceHost;
import app.connectionservice.JourneyRequest;
import app.connectionstate.ConnectionState;
import app.connectionview.ConnectionHeader;
import app.connectionview.ConnectionViewFragment;
import app.display.DisplayListener;
import app.emergencycontact.EmergencyContactFragment;
import app.favorites.ConnectionList;
import app.favorites.ConnectionPredicate;
import app.favorites.StoreResult;
import app.journey.ui.CalendarAdapter;
import app.journey.ui.ConnectionDetailsAdapter;
import app.journey.ui.JourneyDetailsAdapter;
import app.journey.ui.NearbyLocationAdapter;
import app.journey.ui.OptionViewBuilder;
import app.kidshome.KidsHomeScreen;
import app.kidsicon.IconPicker;
import app.kidsicon.IconPickerSheet;
import app.kidsitems.ItemEditor;
import app.minefen.StateListener;
import app.livemap.LiveMapSelection;
import app.mapsheet.MapSheet;
import app.optionsview.OptionsPanel;
import app.overview.OverviewController;
import app.productfilter.ProductFilterController;
import app.garraria.GarraRiaScreen;
import app.refresh.RefreshableScreen;
import app.request.RequestListener;
import app.request2.BaseSearchService;
import app.requeststate.RequestChangeListener;
import app.request.RequestParamsHolder;
import app.screens.CalendarFragment;
import app.screens.JourneyDetailsFragment;
import app.screens.JourneyDetailsScreen;
import app.screens.LineInfoScreen;
import app.screens.MyTrainDetailsFragment;
import app.screens.NearbyLocationsScreen;
import app.screens.ProfileListFragment;
import selection.SelectionChangedListener;
import app.sheetstate.SheetState;
import app.shortcuts.ShortcutScreen;
import app.stationlist.StationListAdapter;
import app.stationlist.StationListFragment;
import app.takemethere.TakeMeThereController;
import kotlin.collections.CollectionsKt;
import mapstate.MapStateHolder;
import navigation.NavigationUpdateListener;
import pushsubscription.SubscriptionAdapter;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.Webbug;
import guidance.BaseNavigationManager;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves exactly one target, yet implements every interface, so it can be passed
 * wherever any of them is expected.
 */
public final class ListenerAdapter implements OverviewController.Listener, RequestParamsHolder.ChangeListener, StateListener,
        OptionsPanel.ChangeListener, StationTableOverviewOptions.VisibilityCallback,
        StationListAdapter.ItemListener, NavigationUpdateListener, OutcomeListener, TakeMeThereView.ItemListener,
        SubscriptionAdapter.SubscriptionListener,
        ConnectionDetailsAdapter.ConnectionDetailsCallbacks, OptionViewBuilder.SubscreenHandler, ProfileListFragment.ProfileSelectionListener,
        SmartReviewView.ReviewStateListener, DisplayListener, CalendarAdapter.NavigationHost, JourneyDetailsAdapter.SelectionCallback,
        JourneyDetailsFragment.JourneyDetailsHost, app.dralato.LineInfoHandler, app.dralato.JourneyMatcher.JourneyResultListener, RequestChangeListener, SelectionChangedListener, ItemEditor.ItemAdapter.Listener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the constructor overload; only refresh and onStateChanged read it to choose a cast.
     */
    public final int kind;
    /**
     * The wrapped screen or controller, declared as Object, so each callback casts it to the type
     * it expects.
     */
    public final Object target;

    /**
     * Each overload fixes the kind for its target type; for example, a RefreshableScreen gets 3
     * and a MapSheet 13.
     */
    public ListenerAdapter(OverviewController target) {
        this.kind = 0;
        this.target = target;
    }

    public ListenerAdapter(BaseSearchService target) {
        this.kind = 1;
        this.target = target;
    }

    public ListenerAdapter(EmergencyContactFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public ListenerAdapter(RefreshableScreen target) {
        this.kind = 3;
        this.target = target;
    }

    public ListenerAdapter(HomeModuleFavoriteConnectionsView target) {
        this.kind = 4;
        this.target = target;
    }

    public ListenerAdapter(HomeModuleNearbyDeparturesView target) {
        this.kind = 5;
        this.target = target;
    }

    public ListenerAdapter(LocationScreen target) {
        this.kind = 6;
        this.target = target;
    }

    public ListenerAdapter(StationListFragment target) {
        this.kind = 8;
        this.target = target;
    }

    public ListenerAdapter(ConnectionViewFragment target) {
        this.kind = 9;
        this.target = target;
    }

    public ListenerAdapter(ShortcutScreen target) {
        this.kind = 10;
        this.target = target;
    }

    public ListenerAdapter(LocationService.CancellableLastLocationCallback target) {
        this.kind = 11;
        this.target = target;
    }

    public ListenerAdapter(TakeMeThereController target) {
        this.kind = 12;
        this.target = target;
    }

    public ListenerAdapter(MapSheet target) {
        this.kind = 13;
        this.target = target;
    }

    public ListenerAdapter(GarraRiaScreen target) {
        this.kind = 14;
        this.target = target;
    }

    public ListenerAdapter(RecyclerView target) {
        this.kind = 15;
        this.target = target;
    }

    public ListenerAdapter(ConnectionServiceHost target) {
        this.kind = 16;
        this.target = target;
    }

    public ListenerAdapter(ConnectionOptionsFragment target) {
        this.kind = 17;
        this.target = target;
    }

    public ListenerAdapter(ConnectionOptionsFragment.ProfileSelectClickListener target) {
        this.kind = 18;
        this.target = target;
    }

    public ListenerAdapter(SmartReviewView target) {
        this.kind = 19;
        this.target = target;
    }

    public ListenerAdapter(ConnectionRequestFragment target) {
        this.kind = 20;
        this.target = target;
    }

    public ListenerAdapter(CalendarFragment target) {
        this.kind = 21;
        this.target = target;
    }

    public ListenerAdapter(JourneyDetailsFragment target) {
        this.kind = 22;
        this.target = target;
    }

    public ListenerAdapter(JourneyDetailsScreen target) {
        this.kind = 23;
        this.target = target;
    }

    public ListenerAdapter(LineInfoScreen target) {
        this.kind = 24;
        this.target = target;
    }

    public ListenerAdapter(MyTrainDetailsFragment target) {
        this.kind = 25;
        this.target = target;
    }

    public ListenerAdapter(KidsHomeScreen target) {
        this.kind = 26;
        this.target = target;
    }

    public ListenerAdapter(ProductFilterController target) {
        this.kind = 27;
        this.target = target;
    }

    public ListenerAdapter(ItemEditor target) {
        this.kind = 28;
        this.target = target;
    }

    public ListenerAdapter(IconPickerSheet target) {
        this.kind = 29;
        this.target = target;
    }



    /**
     * Kind 4 updates the favorite-connections home module; for any other kind the target must be a
     * HomeModuleNearbyDeparturesView, or the cast fails.
     */
    public void refresh() {
        switch (this.kind) {
            case 4:
                ((HomeModuleFavoriteConnectionsView) this.target).updateContent();
                break;
            default:
                ((HomeModuleNearbyDeparturesView) this.target).updateContent();
                break;
        }
    }

    @Override
    public void onTakeMeThereItemSelected(View v, TakeMeThereItem item) {
        // Valid for kind 12; copies the chosen item's location into the controller's location
        // input, and the view argument is not read.
        TakeMeThereController controller = (TakeMeThereController) target;
        controller.locationInput.setLocation(item.getLocation());
    }

    /**
     * Valid only for kind 9. The header is wired only on the first update with a non-null state,
     * while its own state is still null. Later updates keep the first state and observer.
     */
    @Override
    public void onConnectionUpdated(ConnectionState connectionState) {
        ConnectionViewFragment fragment = (ConnectionViewFragment) target;
        {
            // The fragment records the latest state, even a null one, before the header is
            // checked.
            fragment.connectionState = connectionState;
            ConnectionHeader header = fragment.getHeader();
            if (header.state == null && connectionState != null) {
                header.state = connectionState;
                header.fragment = fragment;
                // The click handler and a new StateObserver are both bound to this first state.
                header.headerView.setOnClickListener(header.new ClickHandler(header.state, null));
                header.state.addObserver(header.stateObserver = header.new StateObserver(connectionState));

                header.bind();
                // If the header reports observing after bind, the stored observer is handed to
                // addObserver once more and the header copies the state's connection and secondary
                // values.
                if (header.observing) {
                    header.state.addObserver(header.stateObserver);

                    header.connection = header.state.connection;
                    header.secondary = header.state.secondary;
                }
                // The header redraws from its own stored state, not from the argument.
                header.refresh();
                header.updateState(header.getState());
            }

            if (connectionState != null) {
                Connection conn = connectionState.connection;
                if (conn != null) {
                    fragment.showConnection(conn);

                    // The previous map state is released before the new connection is shown, and
                    // show returns the handle that the next update will release.
                    MapStateHolder mapStateHolder = fragment.mapState;
                    if (mapStateHolder != null) {
                        mapStateHolder.release();
                    }

                    fragment.mapState = fragment.getMapController().show(conn);
                }
            }

            // Runs on every call, even when the state or its connection is null.
            fragment.updateViews();
        }
    }

    @Override
    public void onLocationPairSelected(Object departure, Object destination) {
        // Valid for kind 20; both arguments must be Location instances.
        ConnectionRequestFragment fragment = (ConnectionRequestFragment) this.target;
        {
            Location dep = (Location) departure;
            Location dest = (Location) destination;
            boolean dropDownExpanded = ConnectionRequestFragment.dropDownExpanded;
            JourneyRequest e = ConnectionService.getRequest();
            // The pair becomes start and target on the shared request object, setRequest publishes
            // it, and then the fragment's search area collapses.
            e.startLocation = dep;
            e.target = dest;
            ConnectionService.setRequest(e);
            fragment.setSearchExpanded(false);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Valid for kind 29. Each of the three menu ids starts its picker action and tracks an
        // icon-change event typed icon, camera or album. Any other id returns false without
        // tracking, which leaves the selection unhandled.
        IconPicker picker = (IconPickerSheet) this.target;

        String msg = null;
        if (item.getItemId() == R.id.kidsapp_action_choose_icon) {
            msg = "icon";
            picker.chooseIcon();
        } else if (item.getItemId() == R.id.kidsapp_action_camera) {
            msg = "camera";
            picker.takePhoto();
        } else if (item.getItemId() == R.id.kidsapp_action_gallery) {
            msg = "album";
            picker.pickFromGallery();
        } else return false;
        Webbug.trackEvent("takemethere-icon-changed",  new Webbug.KeyValue("type", msg));
        return true;

    }

    @Override
    public void onRequestChanged(JourneyRequest request) {
        ((GarraRiaScreen) this.target).requestSummary.show(((GarraRiaScreen) this.target).currentRequest());
    }

    @Override
    public void onVisibilityChanged(int connRequestVisibility) {
        // Valid for kind 19; the passed visibility is ignored, and the view computes and applies
        // its own.
        SmartReviewView view = (SmartReviewView) target;
        boolean dropDownExpanded = ConnectionRequestFragment.dropDownExpanded;
        int hide = view.computeVisibility();
        view.setVisibility(hide);

    }

    @Override
    public void onLocationResult(Outcome locationResult) {

        // Valid for kind 11. A successful, non-null result is wrapped as a positioning object; a
        // failure or null value passes null, so the callback gets an answer either way.
        LocationService.CancellableLastLocationCallback callback = (LocationService.CancellableLastLocationCallback) this.target;
        {
            callback.set(locationResult.succeeded()
                    && locationResult.value() != null ?
                    new AndroidGeoPositioning((android.location.Location) locationResult.value()) : null);
        }

    }

    @Override
    public void onStateChanged(boolean satelliteEnabled, int scState) {
        // Both branches act only when satelliteEnabled is true; scState is not read.
        switch (this.kind) {
            case 3: {
                RefreshableScreen screen = (RefreshableScreen) target;
                {
                    if (satelliteEnabled) {
                        // The screen is marked as having an update requested before update runs.
                        screen.updateRequested = true;
                        screen.update();
                    }
                }
                break;
            }

            default: {
                // Every kind other than 3 is treated as a MapSheet.
                MapSheet mapSheet = (MapSheet) target;
                {
                    if (satelliteEnabled) {
                        SheetState store = mapSheet.state;
                        // The sheet's history is wrapped with the active-connection filter, and
                        // each filtered entry's data is written back to the source store.
                        ConnectionList items = new ConnectionList<>(store.history,
                                ConnectionPredicate.activeFilter);
                        for (StoreResult item : (List<StoreResult>) items.getAll()) {
                            items.source.put(item.getData());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int scProductMask) {
        // Valid for kind 27. The new product mask goes to each consumer the controller holds: the
        // nearby screen, two map sheets and the map view model. A null consumer is skipped.
        ProductFilterController producer = (ProductFilterController) this.target;
        NearbyLocationsScreen screen = producer.nearbyScreen;
        if (screen != null) {
            // Adapter filtering runs only while the screen is attached and only when the mask
            // changed; the screen's stored mask is updated even when it is detached.
            if (screen.isAdded()) {
                NearbyLocationAdapter locationAdapter = screen.locationAdapter;
                if (locationAdapter.productMask != scProductMask) {
                    locationAdapter.productMask = scProductMask;
                    locationAdapter.applyFilter();
                }

                // The list is redrawn only when all location permissions are granted.
                if (new LocationPermissionChecker(screen.requireContext()).areAllPermissionsGranted()) {
                    screen.locationAdapter.notifyDataSetChanged();
                }
            }
            screen.selectedProducts = scProductMask;
        }

        MapSheet mapSheet = producer.mapSheet;
        if (mapSheet != null) {
            mapSheet.state.productFilter.setProductMask(scProductMask);
        }

        MapViewModel viewModel = producer.mapViewModel;
        if (viewModel != null) {
            MapConfiguration config = viewModel.mapConfiguration.getValue();

            if (config != null) {
                MobilityMap mobilityMapConfiguration = config.getMobilityMapConfiguration();
                if (mobilityMapConfiguration != null) {
                    // A disabled mobility map is handled like an absent one.
                    if (!mobilityMapConfiguration.getEnabled()) {
                        mobilityMapConfiguration = null;
                    }
                    if (mobilityMapConfiguration != null) {
                        // An enabled mobility map needs the external filter flag; otherwise the
                        // throw comes after the nearby screen and first map sheet were already
                        // updated, and the second sheet keeps its old mask.
                        if (config.isExternalProductFilterEnabled()) {
                            ArrayList<QuickSelectionItem> quickSelectionItems = new ArrayList<>();
                            // Flattens every group's items into one list, keeping group order.
                            for (QuickSelectionGroup group : mobilityMapConfiguration.getQuickSelectionGroup()) {
                                CollectionsKt.addAll(quickSelectionItems, group.getQuickSelectionItem());
                            }

                            // a mask of 0 selects every item
                            for (QuickSelectionItem quickSelectionItem : quickSelectionItems) {
                                LocationLayer layerRef = quickSelectionItem.getLayerRef();
                                if (layerRef != null) {
                                    Number layerProductMask = layerRef.getProductMask();
                                    if (layerProductMask != null) {
                                        int layerProductMaskInt = layerProductMask.intValue();
                                        LiveMapSelection bottomSheetSelectedState = viewModel.liveMapSelection.getValue();
                                        if (bottomSheetSelectedState != null) {
                                            // An item is selected when its layer mask shares a bit
                                            // with the selection, so layer 0b0110 is selected
                                            // under mask 0b0010 but not under 0b1000. Items with
                                            // no layer or layer mask, or with no current selection
                                            // state, are left unchanged.
                                            bottomSheetSelectedState.setSelected(quickSelectionItem, scProductMask == 0 || (layerProductMaskInt & scProductMask) != 0);
                                        }
                                    }
                                }
                            }
                        } else {
                            throw new UnsupportedOperationException("no valid configuration for externalProductFilterEnabled");
                        }
                    }
                }
            }
        }

        MapSheet mapSheet2 = producer.secondaryMapSheet;
        if (mapSheet2 != null) {
            mapSheet2.state.productFilter.setProductMask(scProductMask);
        }
    }

    @Override
    public void onResult(Resource journeyResource) {


        // Valid for kind 1. With a successful result that has data, the journey is stored on the
        // pending request and fetched with false. Otherwise every registered listener gets an
        // ONLINE_MATCH_FAILED error carrying the message text, or null.
        BaseSearchService service = (BaseSearchService) target;
        if (journeyResource.status == ResourceStatus.SUCCESS && journeyResource.data != null) {
            service.request.journey = (Journey) journeyResource.data;
            service.fetch(false);
        } else {
            CharSequence message = journeyResource.message;
            String text = message != null ? message.toString() : null;
            RequestError reqErr = new RequestError(RequestError.ErrorType.ONLINE_MATCH_FAILED, text);
            // Listeners are notified while holding the service's monitor, so other code that
            // synchronizes on the service waits until the loop ends.
            synchronized (service) {
                for (RequestListener listener : service.listeners) {
                    listener.onResponse(reqErr);
                }
            }
        }
    }

    /**
     * No kind of this adapter follows the navigation: nothing to do.
     */
    @Override
    public void onUpdate(BaseNavigationManager manager) {
    }
}
