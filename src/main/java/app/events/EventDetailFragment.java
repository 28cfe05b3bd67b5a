/*
 * Shows one event's details: a web page loaded from the event, a button to plan a trip to it and a
 * map with the event on it. The event travels through the activity-scoped EventViewModel:
 * openEventDetails stores it there before navigating and onCreateView reads it back, so the view
 * model must be filled before the view is created. Trip planning builds a journey request to the
 * event's location and time and hands it to a journey service found through the service locator.
 */
package app.events;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import de.talnolor.android.events.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.Navigation;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.events.EventView;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;

import app.api.StopInfo;
import app.connectionservice.JourneyRequest;
import app.format.ConnectionServiceContext;
import app.format.ViewUtils;
import app.minefen.ServiceLocator;
import app.minefen.ServiceRegistry;
import app.livemap.LiveMapConfig;
import app.mapconfig.ConfigLoadException;
import app.maps.tiles.ZoomMode;
import mapstate.MapStateHolder;
import app.navigation.ScreenEntry;
import app.providers.ConfigProvider;
import app.base.BaseScreen;
import app.tripsearch.JourneyService;
import app.planner.ScreenConfiguration;
import app.util.NullChecks;
import app.web.WebViews;

/**
 * The type Event detail fragment.
 */
public class EventDetailFragment extends BaseScreen {
    /**
     * The constant DEFAULT_ID.
     */
    public static final int DEFAULT_ID = 0;
    /**
     * The Event.
     */
    public StopInfo event;
    /**
     * The map layer holding this event's marker, kept so that a rebuilt view can mark the previous
     * layer dirty before it attaches a new one.
     */
    public MapStateHolder mapLayer;

    /**
     * Instantiates a new Event detail fragment.
     */
    public EventDetailFragment() {
        this.setTitle(R.string.haf_title_event_details);
        this.showActionBar = true;
    }

    /**
     * Open event details.
     *
     * @param activity   the activity holding the shared event view model
     * @param navigation the navigation
     * @param view       the clicked view; only event views open details
     */
    public static void openEventDetails(ComponentActivity activity, Navigation navigation, View view) {
        // Only EventView rows carry an event, so clicks on any other view do nothing.
        if (view instanceof EventView) {
            EventViewModel viewModel = new ViewModelProvider(activity).get(EventViewModel.class);
            viewModel.event = ((EventView) view).event;
            EventDetailFragment detailFragment = new EventDetailFragment();
            // The detail screen is shown together with an event map screen built in detail mode,
            // as one navigation entry.
            EventMapScreen mapScreen = EventMapScreen.newInstance(activity);
            ScreenEntry entry = new ScreenEntry(detailFragment, mapScreen);
            ((ScreenNavigation) navigation).showEntry(null, entry);
        }

    }

    /**
     * Plan trip.
     */
    public final void planTrip() {
        JourneyRequest request = new JourneyRequest(ConnectionServiceContext.create(this.requireContext()), this.event.getLocation(), this.event.getTime());
        request.useCache = false;
        ScreenConfiguration configuration = new ScreenConfiguration(null, false, false, 7);
        configuration.modal = true;
        // The journey service is looked up on each call: the locator's registry, used as a
        // ConfigProvider, resolves it for this fragment's navigation.
        ServiceRegistry registry = ServiceLocator.getInstance();
        Navigation navigation = this.getNavigation();
        ((JourneyService) ((ConfigProvider) registry).resolve(navigation)).requestJourney(request, configuration);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the event that openEventDetails put into the activity's EventViewModel; it must
        // already be set, because later lines call methods on it without a null check.
        this.event = ((EventViewModel) (new ViewModelProvider(this.requireActivity())).get(EventViewModel.class)).event;

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.haf_screen_event_details, container, false);
        WebView webView = (WebView) root.findViewById(R.id.container);
        // When the device is offline the page is never loaded; the error message is shown in place
        // of the web view.
        if (AppUtils.isDeviceOnline(this.requireContext())) {
            WebViews.configureWebView(webView);
            webView.loadUrl(this.event.getDirection());
            webView.getSettings().setJavaScriptEnabled(true);
        } else {
            ViewUtils.setVisible(root.findViewById(R.id.event_error_msg), true);
            ViewUtils.setVisible(webView, false);
        }

        View searchButton = root.findViewById(R.id.button_search);
        // When the main configuration hides search, the plan-trip button is hidden instead of
        // being wired to action 0.
        if (!MainConfig.instance.isSearchHidden()) {
            searchButton.setOnClickListener(new EventDetailsClickListener(this, 0));
        } else {
            ViewUtils.setVisible(searchButton, false);
        }

        StopInfo event = this.event;

        FragmentActivity activity = this.requireActivity();
        NullChecks.throwNpeIfNullParam(activity, "activity");
        MapViewModel.Companion companion = MapViewModel.Companion;

        HashMap<String, MapConfiguration> configs = LiveMapConfig.configs;
        int mapConfigId = de.talnolor.android.map.R.raw.haf_map_config;
        int loaded;
        try {
            // Loading the events map configuration can throw ConfigLoadException; the flag records
            // whether the load succeeded.
            LiveMapConfig.load(LiveMapConfig.loader, activity, "events", mapConfigId, null, null, 24);
            loaded = 1;
        } catch (ConfigLoadException e) {
            loaded = 0;
        }

        // Falls back to the default map configuration when the events one can't be loaded
        String configName = loaded != 0 ? "events" : "default";
        boolean detailedFlyout = MainConfig.instance.isDetailedFlyout();
        Bundle arguments = new Bundle();
        arguments.putString("de.talnolor.map.ARG_CONFIG_NAME", configName);
        arguments.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "event_details");
        arguments.putInt("de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK", 0);
        arguments.putBoolean("de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION", true);
        arguments.putBoolean("de.talnolor.map.ARG_DETAILED_FLYOUT", detailedFlyout);
        MapViewModel mapViewModel = companion.getInstance(activity, this, arguments);
        MapStateHolder previousLayer = this.mapLayer;
        if (previousLayer != null) {
            // markDirty is called on the layer being replaced before the new one is attached;
            // EventMapScreen's flyout ignores state holders whose dirty flag is set.
            previousLayer.markDirty();
        }

        this.mapLayer = mapViewModel.attachSource(new SingleItemSource(event), ZoomMode.ZOOM);
        // The single event is attached as its own source, and the map is then centred on the
        // event's location.
        mapViewModel.focusLocation(event.getLocation(), true);
        // The detail map button appears only when the debug override is off.
        if (!AppUtils.isDebugOverride) {
            View mapButton = root.findViewById(R.id.detail_map_button);
            mapButton.setVisibility(View.VISIBLE);
            // Action 1 opens the detail map screen.
            mapButton.setOnClickListener(new EventDetailsClickListener(this, 1));
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs on every resume, so returning to this screen counts as another view.
        Webbug.trackScreen(this.requireActivity(), "events-details");
    }
}
