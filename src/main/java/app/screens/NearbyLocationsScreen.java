/*
 * Lists locations around the device's current position. Each onResume calls
 * requestNearbyLocations, which posts a list reset, sets the loading state and asks the location
 * service for the current position. NearbyLocationListener then turns that position into a
 * Location and starts a location search, whose results NearbyLocationsCallback puts into
 * locationAdapter. The inflated root view is kept when the view is recreated, and loading and
 * error changes are posted through AppUtils.runOnUiThread.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationConstraints;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;
import de.talnolor.utils.AppUtils;

import app.base.BaseScreen;
import app.connection.details.UiTask;
import app.journey.ui.NearbyLocationAdapter;
import app.map.MapController;
import app.locationsearch.LocationSearchParams;
import app.locationsearch.LocationSearchProvider;
import app.locationsearch.LocationSearchRequest;
import app.nearby.NearbyRefreshListener;
import app.view.ViewStyles;

public class NearbyLocationsScreen extends BaseScreen {

    public Location location;
    public RecyclerViewWithEmptyView resultList;
    public EmptyAdapterView emptyView;
    public ViewGroup rootView;
    public SwipeRefreshLayout refreshLayout;
    public NearbyLocationAdapter locationAdapter;
    public View permissionMessageView;
    public Integer selectedProducts;

    /**
     * The map callback is not stored; it only goes into the UiTask handed to queueAction.
     */
    public NearbyLocationsScreen(Location location, MapController callback) {
        this.location = location;
        queueAction(new UiTask(this, callback));
        persistent = true;
    }

    /**
     * Each loading change is posted as a ListRefreshRunnable with index 0 through
     * AppUtils.runOnUiThread instead of touching the views directly, so the search callbacks can
     * call it.
     */
    public final void setLoading(final boolean refreshing) {
        AppUtils.runOnUiThread(new ListRefreshRunnable(this, refreshing, 0));
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NearbyLocationsScreen target = this;
        // The layout is inflated and wired once. Later calls first remove the kept root view from
        // its old parent, because a view can have only one parent and adding it again while
        // attached would fail.
        if (target.rootView == null) {
            target.rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_nearby_locations, container, false);
            target.resultList = target.rootView.findViewById(de.talnolor.common.R.id.result_list);
            target.resultList.setHasFixedSize(true);
            target.resultList.setHideRecyclerViewWhenEmpty(false);
            // The adapter is taken from the locationAdapter field at the time the layout is
            // inflated.
            target.resultList.setAdapter(target.locationAdapter);
            target.emptyView = target.rootView.findViewById(de.talnolor.common.R.id.view_nearby_locations_empty);
            target.emptyView.setProgressMode(false);
            // The empty view is used with progress mode off and takes over when the list has no
            // items.
            target.resultList.setEmptyView(target.emptyView);
            target.refreshLayout = target.rootView.findViewById(de.talnolor.common.R.id.swipe_refresh);
            target.refreshLayout.setOnRefreshListener(new NearbyRefreshListener(target));
            ViewStyles.styleRefreshLayout(target.refreshLayout);
            target.permissionMessageView = target.rootView.findViewById(de.talnolor.common.R.id.container_permission_message);
            // The settings button is looked up inside the permission message container, so that
            // container must be in the layout; a missing button is tolerated.
            View permissionsButton = target.permissionMessageView.findViewById(de.talnolor.common.R.id.button_settings_permissions);
            if (permissionsButton != null) {
                permissionsButton.setOnClickListener(new PermissionSettingsClickListener(getContext()));
            }
        } else if (target.rootView.getParent() != null) {
            ((ViewGroup) target.rootView.getParent()).removeView(target.rootView);
        }
        return target.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search restarts on every resume, not only the first.
        requestNearbyLocations();
    }

    public static void showError(NearbyLocationsScreen nearbyLocationsScreen, CharSequence message) {
        AppUtils.runOnUiThread(new UiTask(nearbyLocationsScreen, message));
    }

    public final void requestNearbyLocations() {
        LocationService locationService = LocationServiceFactory.getLocationService(requireContext());
        NearbyLocationsScreen target = this;
        // A ListRefreshRunnable with false and index 1 is posted before the loading state is
        // chosen.
        AppUtils.runOnUiThread(new ListRefreshRunnable(target, false, 1));

        // h holds the refreshing state of the swipe layout
        boolean forceListRefreshVisible = (target.refreshLayout != null && target.refreshLayout.isRefreshing())
                || (target.locationAdapter == null)
                || (target.locationAdapter.getItemCount() == 0);

        target.setLoading(forceListRefreshVisible);
        // Only the current position is requested, and the result arrives in
        // NearbyLocationListener.
        LocationServiceRequest locationServiceRequest = new LocationServiceRequest(new NearbyLocationListener());
        locationServiceRequest.addConstraint(LocationConstraints.CURRENT_POSITION);
        locationService.requestLocation(locationServiceRequest);
    }

    public static class PermissionSettingsClickListener implements View.OnClickListener {

        public final Context context;

        public PermissionSettingsClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            AppUtils.openSystemPermissionSettingsForApp(this.context);
        }
    }

    /**
     * Bridges a position fix to the nearby location search.
     */
    public class NearbyLocationListener implements ILocationServiceListener {
        public final NearbyLocationsScreen owner = NearbyLocationsScreen.this;

        @Override
        public void onLocationFound(GeoPositioning position) {
            // A fresh Location with x from longitude and y from latitude replaces the screen's
            // location, so NearbyLocationsCallback uses it as the adapter's origin.
            Location nearbyLocation = new Location();
            nearbyLocation.setX(position.getLongitude());
            nearbyLocation.setY(position.getLatitude());
            NearbyLocationsScreen screen = NearbyLocationsScreen.this;
            screen.location = nearbyLocation;
            screen.setLoading(true);
            // The search is centred on the new point, with mode 2, maxResults -1 and no exact
            // match.
            LocationSearchParams requestParams = new LocationSearchParams();
            requestParams.location = screen.location;
            requestParams.mode = 2;
            requestParams.point = requestParams.location.getPoint();
            requestParams.maxResults = -1;
            requestParams.exactMatch = false;

            LocationSearchRequest locationsRequest = new LocationSearchRequest(LocationSearchProvider.get(screen.requireContext()), requestParams);
            locationsRequest.setListener(new NearbyLocationsCallback(screen));
            locationsRequest.start();
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {
            // Location errors are posted as a UiTask carrying the error type.
            AppUtils.runOnUiThread(new UiTask(this, errorType));
        }

        @Override
        public void onTimeout() {
        }
    }
}
