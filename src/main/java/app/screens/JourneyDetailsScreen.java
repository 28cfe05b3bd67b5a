/*
 * Shows one journey's stops, and optionally its route on a map, in a single fragment container.
 * The container holds either the details list fragment or a MapScreen that is created only when
 * first needed. onCreateView builds the details fragment and layout once, starts a journey reload
 * when the stop sequence is not yet loaded, and restores whichever fragment showingMap records.
 * The reload callback replaces the journey, asks the map for the route, and refreshes the list,
 * image and direction header. Map requests go through requestMapRoute, which first cancels the
 * previous mapRequest, and updateMenuVisibility switches the menu actions from showingMap and the
 * configuration.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.navigation.BackActionHandler.BackAction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseScreen;
import app.base.MapScreenHost;
import app.base.MenuAction;
import app.config.AppConfig;
import app.config.ListenerAdapter;
import app.planner.ConfigurableScreen;
import app.connectionservice.JourneyRequest;
import app.format.ViewUtils;
import app.journeydetails.JourneyDetailsBackHandler;
import app.tracking.TrackerInfo;
import app.loader.DefaultTaskFactory;
import app.reload.ReloadCallback;
import app.maps.tiles.ZoomMode;
import app.navigation.BackActionHandler;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.data.request.RequestError;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.trm.TrackingTarget;
import de.talnolor.ui.view.JourneyDetailsImageView;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.utils.AppUtils;
import mapstate.MapStateHolder;
import screens.ScreenSession;

public class JourneyDetailsScreen extends BaseScreen implements MapScreenHost {

    public Journey journey;
    public MapScreen mapScreen;
    public JourneyDetailsFragment detailsFragment;
    public JourneyDirectionView directionView;
    public JourneyDetailsImageView imageView;
    public ViewGroup rootView;
    public View takeAsMyTrainButton;
    public View useAsDepartureButton;
    /**
     * True while the map fragment fills the container; onCreateView reads it to restore the same
     * fragment after the view is recreated.
     */
    public boolean showingMap;
    public MapViewModel mapViewModel;
    /**
     * Pending route request from the map view model; it is replaced on each requestMapRoute and
     * cancelled before a new one, on map detach and when the view is destroyed.
     */
    public MapStateHolder mapRequest;
    public View offlineText;

    public final SimpleMenuAction showMapAction;
    public final SimpleMenuAction showListAction;
    public final MenuAction refreshAction;

    /**
     * Takes the animate flag of the last showFragment call and is reset to false in onResume.
     */
    public boolean overlayVisible;

    /** The stop the list scrolls to (may be null). */
    public final Stop stop;
    /** Not in this screen's layout: no navigation is offered from the journey. */
    public View navigateView;

    /**
     * Marks the screen persistent and registers three menu actions, each wired to a
     * JourneyDetailsAction told apart only by its index (0, 1 and 2); the back handler set here is
     * replaced once a map attaches.
     */
    public JourneyDetailsScreen(Journey journey, Stop stop){
        this.journey = journey;
        this.stop = stop;
        setBackHandler(new JourneyDetailsBackHandler(this, journey, stop));
        setTitle(de.talnolor.common.R.string.haf_title_journey_details);
        persistent = true;

        showMapAction = addSimpleMenuAction(de.talnolor.common.R.string.haf_show_map, de.talnolor.common.R.drawable.haf_action_map, 0, new JourneyDetailsAction(this, 0));

        showListAction = addSimpleMenuAction(de.talnolor.common.R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, 0, new JourneyDetailsAction(this, 1));

        RefreshMenuAction action = new RefreshMenuAction(5, new JourneyDetailsAction(this, 2));
        addMenuAction(action);
        refreshAction = action;
    }

    @Override
    public TrackerInfo getTrackerInfo() {
        return new TrackerInfo<>(TrackingTarget.JOURNEY_DETAILS);
    }

    public JourneyDetailsFragment.JourneyDetailsHost createDetailsCallback() {
        return new ListenerAdapter(this);
    }

    /** Whether the stops can be loaded again (pull to refresh): the same rule as the refresh action. */
    public boolean canRefresh() {
        return isTakeAsMyTrainAvailable();
    }

    public boolean hasPendingNavigation() {
        return false;
    }

    /**
     * True only when journey exists, its stop sequence is loaded and the stop list reports itself
     * complete; a null journey gives false.
     */
    public boolean hasAllStops() {
        return (
                (journey != null) &&
                        (journey.hasStopSequenceLoaded()) &&
                        (journey.getAllStops().isComplete())
        );
    }

    /**
     * A journey can be refreshed unless it is null, the refresh mode is 2, or all stops are
     * already complete while complete-journey refresh is disabled; for example a complete journey
     * with that refresh disabled gives false whatever the mode.
     */
    public boolean isTakeAsMyTrainAvailable() {
        return (
                (journey != null) &&
                        ((!hasAllStops()) || (!AppConfig.current.isCompleteJourneyRefreshDisabled())) &&
                        (AppConfig.current.getRefreshMode() != 2)
        );
    }

    /**
     * Reads mapRequest once into a local so the null check and the cancel act on the same object;
     * the field itself is left set.
     */
    public final void cancelMapRequest() {
        MapStateHolder currentRequest = mapRequest;
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    /**
     * Opens a ConfigurableScreen whose request starts at the first stop's location and carries
     * this journey with that stop as reference stop; it needs a loaded stop sequence with at least
     * one stop, since getStop(0) is called directly.
     */
    public final void showNearbyStop() {
        JourneyRequest request = new JourneyRequest(journey.getAllStops().getStop(0).getLocation(), null, null);
        request.journey = journey;
        request.referenceStop = journey.getAllStops().getStop(0);
        ConfigurableScreen.Builder builder = new ConfigurableScreen.Builder();
        builder.request = request;
        builder.configuration.requestId = 200;
        builder.show(getNavigation(), false);
    }

    public final void showFragment(Fragment fragment, boolean animate) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Only the map fragment keeps this screen as its mapHost; switching to the list sets the
        // map's host to null.
        if (mapScreen != null) {
            if (fragment == mapScreen) {
                mapScreen.mapHost = this;
            } else {
                mapScreen.mapHost = null;
            }
        }

        if (animate) {
            ft.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
        }
        // replace drops whatever fragment occupied the container, so after the commit only the
        // list or the map is there.
        ft.replace(de.talnolor.common.R.id.fragment_journeydetails, fragment);
        ft.commit();

        overlayVisible = animate;
        showingMap = (fragment instanceof MapScreen);

        // Animated switches, the map path, leave the menu untouched here; only the unanimated list
        // switch updates it at once.
        if (!animate) {
            updateMenuVisibility();
        }
    }

    /**
     * Creates the MapScreen once and reuses it until onDestroy clears it; the view model is
     * fetched after the fragment transaction is committed, and the route request then goes to it.
     */
    public final void showMapScreen() {
        if (mapScreen == null) {
            boolean mapOption = MainConfig.instance.isMapOptionEnabled();
            MapScreen screen = new MapScreen();
            screen.setArguments(MapScreen.Companion.createArguments("default", 0, true, mapOption, null));
            mapScreen = screen;
        }
        Webbug.trackScreen(requireActivity(), "map", new Webbug.KeyValue("type", "routedetails"));

        showFragment(mapScreen, true);

        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);

        requestMapRoute();
    }

    /**
     * Any settings value other than "0" enables the button, but it also needs a loaded stop
     * sequence with a first added stop; for example "1" with stops not yet loaded returns false.
     * journey must be non-null here because it is used without a check.
     */
    public boolean shouldShowTakeAsMyTrain() {
        boolean enabledByRpc = !AppConfig.current.settings.getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0").equals("0");

        if(!enabledByRpc){
            return false;
        }
        if(!journey.hasStopSequenceLoaded()) {
            return false;
        }
        if(journey.getAllStops().getFirstAddedStop() == null){
            return false;
        }

        return true;
    }

    /**
     * Stores the attached view model, requests the route if stops are already loaded, and swaps in
     * a back handler that navigates back and reports the press as handled. Returns false for a
     * null journey; otherwise true when a route request exists or the stops are loaded.
     */
    @Override
    public boolean onMapAttached(MapViewModel mapViewModel) {
        if (journey == null) {
            return false;
        }

        JourneyDetailsScreen target = this;
        target.mapViewModel = mapViewModel;
        if (target.journey.hasStopSequenceLoaded()) {
            target.requestMapRoute();
        }

        setBackHandler(new BackActionHandler(this, new BackAction() {
            @Override
            public boolean run() {
                ((ScreenNavigation) target.getNavigation()).goBack();
                return true;
            }
        }));
        if (mapRequest != null || journey.hasStopSequenceLoaded()) {
            return true;
        }
        return false;
    }

    /**
     * With the map showing, only the list action is visible. Otherwise refresh follows the refresh
     * setting and isTakeAsMyTrainAvailable, and the map action needs the
     * JOURNEY_DETAILS_MAP_COMMAND setting (default true), stops in the details fragment and no
     * debug override; detailsFragment must exist before this branch runs.
     */
    public final void updateMenuVisibility() {
        if (showingMap){
            showMapAction.setVisible(false);
            refreshAction.setVisible(false);
            showListAction.setVisible(true);
        } else {
            refreshAction.setVisible(AppConfig.current.isRefreshEnabled() && isTakeAsMyTrainAvailable());
            showMapAction.setVisible(AppConfig.current.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && detailsFragment.hasStops() && !AppUtils.isDebugOverride);
            showListAction.setVisible(false);
        }
    }

    public final void updateDirection() {
        if (directionView != null) {
            // The destination line is hidden for a null or empty destination.
            ViewUtils.setVisible(directionView.destinationText, journey.getDestination() != null && !journey.getDestination().isEmpty());
        }
    }

    /**
     * Cancelling first keeps at most one route request outstanding; without a view model the old
     * request is still cancelled, and mapRequest keeps pointing at the cancelled object.
     */
    public final void requestMapRoute() {
        JourneyDetailsScreen target = this;
        target.cancelMapRequest();
        MapViewModel currentViewModel = target.mapViewModel;
        if (currentViewModel != null) {
            target.mapRequest = currentViewModel.showJourney(target.journey, false, ZoomMode.ZOOM_ANIMATED);
        }
    }

    @Override
    public void onMapDetached(MapViewModel mapViewModel) {
        // Only the pending route is cancelled; the stored view model reference is kept.
        cancelMapRequest();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JourneyDetailsScreen target = this;
        // The details fragment and the inflated layout are built once and kept when the view is
        // recreated, so the screen comes back in the same state without reloading.
        if (target.detailsFragment == null) {
            target.detailsFragment = new JourneyDetailsFragment(getNavigation(), ScreenSession.forScreen(this), journey, stop, this, new EmptyCallback());
            target.detailsFragment.host = createDetailsCallback();
        }
        if (target.rootView == null) {

            target.rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_journey_details, container, false);

            target.directionView = target.rootView.findViewById(de.talnolor.common.R.id.journey_details_head);
            target.imageView = target.rootView.findViewById(de.talnolor.common.R.id.view_journey_details_image);
            target.takeAsMyTrainButton = target.rootView.findViewById(de.talnolor.common.R.id.button_journey_details_take_as_my_train);
            target.useAsDepartureButton = target.rootView.findViewById(de.talnolor.common.R.id.button_my_train_use_as_departure);
            target.offlineText = target.rootView.findViewById(de.talnolor.common.R.id.text_offline);

            if (target.takeAsMyTrainButton != null) {
                target.takeAsMyTrainButton.setOnClickListener(new ActionClickListener(this, 0));
            }
            if (target.useAsDepartureButton != null) {
                target.useAsDepartureButton.setOnClickListener(new ActionClickListener(this, 1));
            }

            ViewUtils.setVisible(target.imageView, false);

            if (target.journey != null) {
                // Without a loaded stop sequence the destination line is hidden and the list shows
                // loading until JourneyLoadCallback reports the reload or an error.
                if (!target.journey.hasStopSequenceLoaded()) {
                    if (target.directionView != null) {
                        ViewUtils.setVisible(target.directionView.destinationText, false);
                    }
                    target.detailsFragment.showLoading();
                    target.journey.reload(DefaultTaskFactory.getInstance(getContext()), new JourneyLoadCallback());
                } else {
                    updateDirection();
                }
            } else {
                // With no journey at all the list stays in loading and no reload is started.
                target.detailsFragment.showLoading();
            }

        } else {
            // On reuse, the old fragment views are cleared from the container before showFragment
            // places the fragment again.
            ViewGroup parent = (ViewGroup) target.rootView.findViewById(de.talnolor.common.R.id.fragment_journeydetails);
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        // showingMap survives view recreation, so the map is shown again when it was the last
        // visible fragment.
        if (target.showingMap) {
            target.showMapScreen();
        } else {
            showFragment(target.detailsFragment, false);
        }
        return target.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the map fragment makes the next showMapScreen build a fresh one.
        this.mapScreen = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes, this screen is detached from the map and its route request is
        // cancelled, while the map fragment itself is kept for reuse.
        if(this.mapScreen != null) {
            cancelMapRequest();
            this.mapScreen.mapHost = null;
        }
    }

    @Override
    public void onResume() {
        JourneyDetailsScreen target = this;
        super.onResume();
        Webbug.trackScreen(target.getActivity(), "route-details");
        AppUtils.runOnUiThread(new JourneyDetailsAction(target, 3));
        // The overlay flag set by an animated switch does not survive a pause and resume.
        overlayVisible = false;
    }

    /**
     * Receives the result of the journey.reload started in onCreateView.
     */
    public class JourneyLoadCallback implements ReloadCallback {

        @Override
        public void onJourneyReloaded(Journey journey) {
            JourneyDetailsScreen target = JourneyDetailsScreen.this;
            // The reloaded journey replaces the field before the route request and the list update
            // use it.
            target.journey = journey;
            requestMapRoute();
            // With at least one image URL only the first is loaded, and the list is not updated
            // directly on that path; without images the details fragment gets the journey at once.
            if (journey.getImageUrls().size() > 0 && imageView != null) {
                String url = journey.getImageUrls().get(0);
                imageView.setImageLoadingCallback(new JourneyImageCallback(JourneyDetailsScreen.this));
                imageView.new ImageLoadTask().execute(url);
            } else {
                JourneyDetailsScreen.this.detailsFragment.onJourneyUpdated(journey);
            }
            AppUtils.runOnUiThread(new JourneyDetailsAction(target, 3));
            JourneyDetailsScreen.this.updateDirection();
        }

        @Override
        public void onLoadingError(RequestError error) {
            // The error goes straight to the details fragment; the journey field is left
            // unchanged.
            JourneyDetailsScreen.this.detailsFragment.onLoadingError(error);
        }
    }

    public class EmptyCallback implements JourneyDetailsFragment.JourneyDetailsCallback {
        public final JourneyDetailsScreen screen = JourneyDetailsScreen.this;
    }

}
