/*
 * Shows the details of one connection and lets the user act on it: a header pager to flip through
 * the connection list, the section list, message lists, a tariff area and quick actions for
 * alerts, saving, sharing, calendar, map and navigation. A ConnectionDetailsBuilder supplies the
 * connection, an optional connection list and an optional DetailsRequest. onCreate builds adapters
 * and menu actions; onCreateView wires views, listeners and view-model observers; onResume and
 * onPause register and unregister a local broadcast receiver that refreshes the UI. Reloads go
 * through detailsRequest, whose ReconstructionListener posts its results to the UI thread.
 * selectConnection swaps the shown connection and brings the adapters, tariffs and map in line
 * with it.
 */
package de.talnolor.ui.planner.screen;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import app.push.AboDeleter;
import app.push.RequestCallback;
import badge.NotificationBadge;
import binding.Bindings;
import app.emergencycontact.ClickDispatcher;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.collections.RouteRange;
import app.config.AppConfig;
import app.api.ConnectionList;
import config.PushPermissionCallback;
import config.PushPermissionRequest;
import config.SubscriptionResultListener;
import app.journey.ui.ConnectionDetailsAdapter;
import app.journey.ui.ConnectionDetailsPagerAdapter;
import app.journey.ui.ModelAdapter;
import app.journey.ui.ConnectionAdapter;
import app.journey.json.JsonConnection;
import app.journey.ui.WellaLinHeader;
import app.journey.ui.TextAttributeAdapter;
import app.connection.details.ConnectionDetailsDialogListener;
import app.connection.details.ConnectionDetailsTask;
import app.connection.details.ConnectionPageStepper;
import app.connection.details.DetailsCallback;
import app.connection.details.DetailsTask;
import app.connection.details.LinkButtonObserver;
import app.connection.details.NavigateListener;
import guidance.BaseNavigationManager;
import app.connection.details.PushSetupTask;
import app.connection.details.ReconstructionFailedTask;
import app.connection.details.RefreshStateTask;
import app.connection.details.TariffAdapterObserver;
import app.connection.details.TariffUpdateListener;
import app.networkmap.DismissClickListener;
import app.push.abo.Favorites;
import helpers.ScreenUtils;
import app.screens.JourneyDetailsScreen;
import guidance.NavigationListener;
import mapstate.MapStateHolder;
import app.map.MapMarkerHelper;
import messagelist.MessageClickListener;
import messages.MessageMappingLoader;
import app.api.Attribute;
import app.api.Connection;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import guidance.NavigationEvent;
import app.journey.HciConnection;
import app.base.ProgressView;
import navmap.NavigationMapScreen;
import navigation.NavigationUtils;
import app.location.stationtable.OptionViewObserver;
import push.ScreenViewModel;
import push.TariffViewModel;
import notification.alert.PushAboFactory;
import app.request.CancelOnDismissListener;
import reminder.ReminderScreen;
import request.DetailsRequest;
import app.connectionservice.JourneyRequest;
import request.JourneyRequestCallbacks;
import request.SearchRequest;
import app.tracking.TrackerInfo;
import app.loader.RequestConfig;
import savedialog.SaveDialogTask;
import app.base.BaseScreen;
import screens.MapReadyListener;
import screens.ScreenSession;
import app.share.CalendarShareAction;
import app.share.MailShareAction;
import app.sot.CompactSotView;
import app.sot.SotView;
import app.favorites.ConnectionItem;
import app.favorites.ConnectionStore;
import app.favorites.SharedStore;
import app.favorites.StoredItem;
import swipe.SwipeRefreshUtils;
import tariffs.ConnectionDetailsViewModel;
import de.talnolor.tariff.TariffUtils;
import tasks.SubscribeTask;
import app.journey.ErrorMessages;
import kotlin.Pair;
import ui.UiActions;
import utils.AboNotifier;
import utils.AppExecutors;
import app.format.Notifier;
import app.format.PushAboTexts;
import utils.PushErrorDialog;
import utils.PushPermissions;
import utils.TariffLinkHandler;
import app.format.ViewUtils;
import app.maps.tiles.ZoomMode;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.Subscription;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.StationTableMode;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.tariff.TariffLinkLauncher;
import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.tracking.Webbug;
import de.talnolor.trm.TrmScreenType;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ConnectionDetailsScreen extends BaseScreen implements MapReadyListener {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * Connection currently shown. selectConnection replaces it when the pager settles on another
     * page or a reload delivers one. Most methods dereference it without a check; only onMapReady
     * tolerates null.
     */
    public Connection connection;
    /**
     * Connection list the connection belongs to. When null, the header pager stays hidden, the
     * single header view is shown and commuter alerts are unavailable, because connectionContext
     * is also null.
     */
    public ConnectionList journey;
    /**
     * Source for reloading the connection and for stepping to earlier or later result pages. When
     * null, a swipe refresh only stops the spinner and no ReconstructionListener is created.
     */
    public final DetailsRequest detailsRequest;
    public ModelAdapter<Connection> headerAdapter;
    public ModelAdapter<Connection> footerAdapter;
    public ViewGroup rootView;
    public SwipeRefreshLayout swipeRefresh;
    public CustomListView connectionList;
    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public ViewGroup detailContainer;
    public ConnectionView headerConnectionView;
    public QuickactionView quickactions;
    public ViewPager headPager;
    public CirclePageIndicator pagerIndicator;
    public ConnectionDetailsAdapter connectionAdapter;
    /**
     * Map state for the map opened from this screen. updateMapConnection marks it dirty before it
     * creates a replacement, so the old route is not left drawn.
     */
    public MapStateHolder mapRequest;
    /**
     * Map state created by onMapReady. It is marked dirty before being replaced and again when the
     * map detaches.
     */
    public MapStateHolder overviewMapRequest;
    public ProgressBar tariffProgress;
    public View stickyContainer;
    public TextView offlineText;
    public View alternativesButton;
    public SotView soTHintHolder;
    /**
     * Time stored together with the connection when it is saved. It comes from the list's
     * departure time or, for a stored connection, from its item; otherwise it stays null.
     */
    public DateTime referenceTime;
    /**
     * Callbacks that tell the quick action bar which buttons to enable. onCreateView creates a new
     * one on every call, and setTariffLoading rebinds it.
     */
    public QuickactionState quickactionState;
    public ConnectionDetailsPagerAdapter headerPagerAdapter;
    public ScreenViewModel screenViewModel;
    public TariffViewModel tariffViewModel;
    public ConnectionDetailsViewModel connectionDetailsViewModel;
    /**
     * Scope key for the activity-level ScreenViewModel. subscribeCommuterAlert passes the same key
     * to ReminderScreen so that both screens share that model.
     */
    public String scopeName;
    /**
     * Preferred subscription. resolveSelectedJourney only uses it while Favorites still holds its
     * id.
     */
    public Subscription selectedJourney;
    /**
     * True in right-to-left layouts. Pager positions are then mirrored, and the leading and
     * trailing pages swap previous and next.
     */
    public boolean reverseOrder;
    /**
     * Tariff load in progress. It is cancelled before a new one starts and by stopRefreshing, then
     * set to null.
     */
    public TariffUpdateTask tariffTask;
    public ConnectionChangeListener connectionChangeListener;
    /**
     * Set when the screen was opened from the navigation map. Navigation actions then go back
     * instead of pushing another map screen.
     */
    public final boolean fromNavigation;
    public UiUpdateReceiver uiUpdateReceiver;
    public ReconstructionListener reconstructionListener;
    public MapViewModel mapViewModel;
    /**
     * Journey section waiting for a reload that brings all of its stops. openJourneyStop sets it
     * and onConnectionResult consumes it. While it is non-null, tapping other incomplete sections
     * starts no further reload.
     */
    public ExtendedJourney pendingStop = null;
    /**
     * When non-null, showCommuterAlert shows this subscription's text and asks for confirmation
     * before it goes on.
     */
    public String intervalAboId = null;
    public ProgressView showMapAction;
    public ProgressView showListAction;
    public MapScreen mapScreen;
    public boolean showingMap;
    /**
     * Volatile because it is written from animation callbacks and delayed runnables. showMap sets
     * it to its animate flag, a fade listener clears it 300 ms after the fade ends, and onPause
     * clears it.
     */
    public volatile boolean animating;
    public final boolean hideHeader;
    /**
     * When true, onCreate starts a reload at once, but only if the device is online.
     */
    public boolean autoRefresh;
    /**
     * Last result of canNavigate as computed by NavigateStateListener.
     */
    public boolean navigateEnabled;
    /**
     * Request rebuilt from the list's request parameters. It is null without a list or without
     * parameters, which disables commuter alerts and leaves the baim button in its disabled
     * variant.
     */
    public final JourneyRequest connectionContext;
    /**
     * When true, each alert entry point shows an explanatory dialog instead of subscribing.
     */
    public boolean subscriptionDisabled = false;
    /**
     * Navigation listener to detach in onStop. It is cleared there so that the next start can
     * register a fresh one.
     */
    public NavigateStateListener stopListener;

    /**
     * Attached to each map screen opened from here. When that screen is destroyed, it marks the
     * map state dirty and clears the route and both markers, so the shared map view model stops
     * showing this connection. It then removes itself, so the same instance can be attached to the
     * next map screen.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (mapViewModel != null) {
                    if (mapRequest != null) {
                        mapRequest.markDirty();
                    }
                    MapViewModel model = mapViewModel;
                    MapMarkerHelper.setMarker(model.routeRequest, null);
                    MapMarkerHelper.setMarker(model.markerRequest, null);
                    mapViewModel.setRoute(null);
                }
                owner.getLifecycle().removeObserver(this);
            }
        }
    };

    /**
     * Copies the builder's values. Only the connection is required; the list, request and flags
     * default to null or false in the builder.
     */
    public ConnectionDetailsScreen(ConnectionDetailsBuilder builder) {
        connection = builder.connection;
        journey = builder.journey;
        detailsRequest = builder.detailsRequest;
        selectedJourney = builder.selectedJourney;
        fromNavigation = builder.fromNavigation;

        setTitle(de.talnolor.common.R.string.haf_title_conn_details);
        titleOnly = true;

        hideHeader = builder.hideHeader;
        autoRefresh = builder.autoRefresh;

        // Null unless both the list and its request parameters exist.
        connectionContext = journey != null && journey.getRequestParams() != null ? new JourneyRequest(journey.getRequestParams()) : null;
    }

    /**
     * Picks one of three paths. If subscriptions are disabled, it shows a dialog that only
     * informs. If an interval subscription already exists, a dialog shows that subscription's
     * text; OK continues through ConnectionDetailsDialogListener and Cancel dismisses. Otherwise
     * it subscribes straight away.
     */
    public static void showCommuterAlert(ConnectionDetailsScreen screen) {
        if (screen.subscriptionDisabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DismissClickListener.DISMISS_CONNECTION);
            builder.show();
        } else if (screen.intervalAboId != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert);
            String message = PushAboTexts.getAboText(screen.requireContext(), screen.intervalAboId);
            builder.setMessage(message);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new ConnectionDetailsDialogListener(screen, 1));
            builder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, DismissClickListener.DISMISS_CONNECTION_ALT);
            builder.show();
        } else {
            screen.subscribeCommuterAlert();
        }
    }

    /**
     * Ends the refresh state on the UI thread before showing anything. The text is shown only
     * while the screen is visible, so a message that arrives after the screen was hidden just
     * resets the state.
     */
    public static void showMessage(ConnectionDetailsScreen screen, CharSequence text) {
        AppUtils.runOnUiThread(new RefreshStateTask(screen, false, 0));

        if (screen.isVisible()) {
            Notifier.showText(screen.getContext(), text);
        }
    }

    /**
     * Null sections are ignored. A section with all stops opens JourneyDetailsScreen at its
     * departure stop. A section without them is only reloaded for an HciConnection with nothing
     * pending; onConnectionResult then finds the matching section in the reloaded connection and
     * calls this method again.
     */
    public static void openJourneyStop(ConnectionDetailsScreen screen, ExtendedJourney section) {
        if (section != null) {
            if (!section.isAllStopsAvailable()) {
                // stops are missing: reload the connection and open the journey afterwards
                if (screen.connection instanceof HciConnection && screen.pendingStop == null) {
                    // Remember the section before the reload starts, so that the result handler
                    // can match it by departure station and time.
                    screen.pendingStop = section;
                    screen.stopRefreshing();
                }
            } else {
                // Clearing the pending section lets a later incomplete section start its own
                // reload.
                screen.pendingStop = null;
                JourneyDetailsScreen detailsScreen = new JourneyDetailsScreen(section, section.getDepartureStop());
                ((ScreenNavigation) screen.getNavigation()).showScreen(detailsScreen, 7);
            }
        }
    }

    /**
     * Builds the default map screen. When DETAILS_MAP_SWIPE_ENABLED is on and no section is given,
     * it builds a NavigationMapScreen instead, with its start/stop button hidden, the details
     * action not acting as back, and its own view-model scope. The stack name is set on the screen
     * and on its child screen so that both join the same back stack.
     */
    public static MapScreen createMapScreen(JourneySection section, String stackName) {
        MapScreen screen = MapScreen.create("default");

        if (AppConfig.current.getBoolean("DETAILS_MAP_SWIPE_ENABLED", false) && section == null) {
            screen = new NavigationMapScreen(null);
            Bundle args = MapScreen.ArgumentBuilder.build(MapScreen.ARGUMENT_BUILDER, "default", 0, false, false, null, 30);
            args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", true);
            args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false);
            args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
            screen.setArguments(args);
        }

        screen.stackName = stackName;
        BaseScreen child = screen.childScreen;
        if (child != null) {
            child.setStackName(stackName);
        }
        return screen;
    }

    @Override
    public TrackerInfo getTrackerInfo() {
        return new TrackerInfo<>(TrmScreenType.CONNECTION_DETAILS);
    }

    @Override
    public boolean showsBackButton() {
        // While the map is showing, the back button is hidden only when that map is a
        // NavigationMapScreen.
        if (showingMap) {
            MapScreen screen = mapScreen;
            if (screen != null) {
                return !(screen instanceof NavigationMapScreen);
            }
        }
        return !((Object) this instanceof NavigationMapScreen);
    }

    /**
     * Returns the preset subscription only while Favorites still contains its id. Otherwise it
     * asks Favorites for the subscription matching the current connection, which can be null.
     */
    public final Subscription resolveSelectedJourney() {
        Favorites favorites = Favorites.getInstance();
        if (selectedJourney != null && favorites.contains(selectedJourney.getId())) {
            return selectedJourney;
        } else {
            return favorites.getSubscriptionFor(connection);
        }
    }

    /**
     * From navigation, going back returns to the map that is already open. Otherwise it pushes a
     * navigation map with the start/stop button shown and the details action acting as back.
     * Unlike startNavigation, it neither updates the map connection nor attaches
     * lifecycleObserver.
     */
    public final void navigateToMap() {
        if (fromNavigation) {
            ((ScreenNavigation) getNavigation()).goBack();
        } else {
            NavigationMapScreen mapScreen = new NavigationMapScreen(null);
            Bundle args = MapScreen.ArgumentBuilder.build(MapScreen.ARGUMENT_BUILDER, "default", 0, false, false, null, 30);
            args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
            args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true);
            args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
            mapScreen.setArguments(args);
            ((ScreenNavigation) getNavigation()).showScreen(mapScreen, 7);
        }
    }

    /**
     * Builds the arrival DateTime from the departure's day number and the arrival stop's time. The
     * connection counts as expired once arrival plus the configured threshold (default 120) lies
     * before now. Example: an arrival worth m minutes is expired once the current value exceeds m
     * + 120. Saving and alerts refuse expired connections.
     */
    public final boolean isExpired(Connection connection) {
        int days = connection.getDepartureTime().toDayNumber();
        DateTime arrivalTime = new DateTime(days, connection.getArrivalStop().getArrivalTime());
        DateTime currentTime = new DateTime();
        int expirationThreshold = MainConfig.instance.properties.getInt("CONNECTION_EXPIRATION_TIME", 120);
        return arrivalTime.getMinutes() + expirationThreshold < currentTime.getMinutes();
    }

    /**
     * All three conditions must hold: navigation is enabled in the config, the connection is
     * stored in SharedStore, and the manager is running.
     */
    public final boolean canNavigate(BaseNavigationManager navigateAction) {
        return AppConfig.current.isNavigationEnabled() &&
                SharedStore.getInstance().findItem(connection) != null
                && navigateAction.isRunning();
    }

    /**
     * True for walk-only, bike-only and car-only connections, which have no public section.
     */
    public final boolean isIndividualOnly() {
        return connection.getConnectionGisType() == TalnolorDataTypes.ConnectionGisType.WALKONLY ||
                connection.getConnectionGisType() == TalnolorDataTypes.ConnectionGisType.BIKEONLY ||
                connection.getConnectionGisType() == TalnolorDataTypes.ConnectionGisType.CARONLY;
    }

    @Override
    public boolean onMapReady(MapViewModel mapViewModel) {
        Connection connection = this.connection;
        if (connection == null) {
            return false;
        }

        if (overviewMapRequest != null) {
            overviewMapRequest.markDirty();
        }

        overviewMapRequest = mapViewModel.createStateHolder(connection, ZoomMode.ZOOM_ANIMATED);
        mapViewModel.needsRefresh = true;
        return true;
    }

    public final boolean shouldHidePush() {
        // Push is hidden only when the config asks for it and the connection is individual-only.
        return AppConfig.current.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false) && isIndividualOnly();
    }

    public final boolean isReplanAvailable() {
        // Replanning applies only in refresh mode 3 and only with a complete connection list;
        // every other mode returns false.
        if (AppConfig.current.getRefreshMode() == 3) {
            return journey != null && journey.isComplete();
        }
        return false;
    }

    public final boolean shouldShowRefreshAction() {
        // Needs the config switch and a refresh mode other than 2. It is also off when replanning
        // is available, so the refresh action and replanning never apply together.
        boolean enabled = AppConfig.current.getBoolean("REFRESH_DETAIL_SCREEN_ENABLED", false);
        enabled = enabled && AppConfig.current.getRefreshMode() != 2;
        return enabled && !isReplanAvailable();
    }

    public final boolean isCtiSubscribed() {
        // False without a list. Otherwise it checks whether the list's key for this connection has
        // an id.
        ConnectionList list = journey;
        return list != null && list.hasId(list.getConnectionKey(connection));
    }

    @Override
    public void onMapDetached(MapViewModel mapViewModel) {
        if (overviewMapRequest != null) {
            overviewMapRequest.markDirty();
        }
        if (mapViewModel != null) {
            MapMarkerHelper.setMarker(mapViewModel.markerRequest, null);
            mapViewModel.setRoute(null);
        }
    }

    /**
     * Attaches the connection and its request to the link before launching, so the target can use
     * both. A null link does nothing.
     */
    public final void openTariffLink(ExternalLink link) {
        if (link != null) {
            link.setConnection(connection, connectionContext);
            TariffLinkLauncher.open(requireActivity(), link, getNavigation(), "tariffcontent-pressed");
        }
    }

    /**
     * Launches navigation for the connection and marks the navigate button active. It then either
     * goes back to the navigation map or opens a new one. The tracking event is sent in both
     * cases.
     */
    public final void startNavigation(BaseNavigationManager navigateAction) {
        navigateAction.launch(connection, connectionContext, this);
        quickactions.setNavigateButtonState(true);

        if (fromNavigation) {
            ((ScreenNavigation) getNavigation()).goBack();
        } else {
            NavigationMapScreen screen = new NavigationMapScreen(null);
            Bundle args = MapScreen.ArgumentBuilder.build(MapScreen.ARGUMENT_BUILDER, "default", 0, false, false, null, 30);
            args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
            args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true);
            args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
            screen.setArguments(args);
            // Draws on whatever mapViewModel was last set by showMap or a section tap. If there is
            // none yet, no map state is created.
            updateMapConnection(connection);
            // Clears route and markers again when this navigation map is destroyed.
            screen.getLifecycle().addObserver(lifecycleObserver);
            ((ScreenNavigation) getNavigation()).showScreen(screen, 7);
        }

        Webbug.trackEvent("navigation-started");
    }

    /**
     * Builds an interval subscription, passing the list's key for the connection (null without a
     * list). A null result shows the error dialog. Otherwise the subscription goes into the scoped
     * ScreenViewModel, where the ReminderScreen opened with the same scopeName finds it.
     */
    public final void subscribeCommuterAlert() {
        ConnectionList list = journey;
        String cti = list == null ? null : list.getConnectionKey(connection);
        IntervalPushAbo subscription = PushAboFactory.createIntervalAbo(requireContext(), connection, connectionContext, false, cti);

        if (subscription == null) {
            PushErrorDialog.show(getContext(), false);
            return;
        }

        screenViewModel.setAbo(subscription, true);
        ReminderScreen screen = ReminderScreen.newInstance(scopeName, null);
        ((ScreenNavigation) getNavigation()).showScreen(screen, 7);
    }

    /**
     * Checks run in order: disabled subscriptions show a dialog, then an expired connection shows
     * a toast. Without a key a new subscription must be built, and a null result ends with the
     * error dialog. With a key, the task gets a null subscription and works from the key.
     * SubscribeTask runs on the background executor.
     */
    public final void subscribeConnectionAlert(String abosCti) {
        if (subscriptionDisabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DismissClickListener.DISMISS_CONNECTION);
            builder.show();
            return;
        }

        if (isExpired(connection)) {
            Notifier.showToast(getContext(), de.talnolor.common.R.string.haf_navigation_reminder_expiration_message, 0);
            return;
        }

        ConnectionPushAbo subscription;
        if (abosCti == null) {
            subscription = PushAboFactory.createConnectionAbo(getContext(), connection, connectionContext, true);
            if (subscription == null) {
                PushErrorDialog.show(getContext(), false);
                return;
            }
        } else {
            subscription = null;
        }

        SubscribeTask subscribeTask = new SubscribeTask(this, subscription, abosCti);
        AppExecutors.BACKGROUND.execute(subscribeTask);
    }

    /**
     * Dismissing the progress dialog cancels the request through its config. A subscription for
     * the connection is built first, and a null result shows the error dialog. The deletion runs
     * in the background, and each outcome hands the dialog to a task posted to the UI thread.
     */
    public final void exportConnection() {
        Context context = getContext();
        RequestConfig requestConfig = new RequestConfig(context);

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setOnDismissListener(new CancelOnDismissListener(requestConfig));

        Subscription subscription = PushAboFactory.createConnectionAbo(getContext(), connection, connectionContext, true);
        if (subscription == null) {
            PushErrorDialog.show(getContext(), false);
            return;
        }

        new AboDeleter(getContext(), requestConfig).deleteInBackground(subscription, new ScreenCallback() {
            @Override
            public void onError(CharSequence text) {
                // Posted to the UI thread because this callback comes from the background request.
                AppUtils.runOnUiThread(new SubscribeTask(this, progressDialog, text));
            }

            @Override
            public void onSuccess() {
                AppUtils.runOnUiThread(new PushSetupTask(this, progressDialog, 1));
                // Notified only after a successful request, with the subscription built above.
                AboNotifier.notifyAbo(1, subscription);
            }

            @Override
            public void onCancelled() {
                AppUtils.runOnUiThread(new PushSetupTask(this, progressDialog, 0));
            }
        });
    }

    public final void showPushAlert() {
        // Uses the same guards as subscribeConnectionAlert. ConnectionDetailsTask with code 7 then
        // runs on the calling thread, not on an executor.
        if (subscriptionDisabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DismissClickListener.DISMISS_CONNECTION);
            builder.show();
        } else if (isExpired(connection)) {
            Notifier.showToast(getContext(), de.talnolor.common.R.string.haf_navigation_reminder_expiration_message, 0);
        } else {
            new ConnectionDetailsTask(this, 7).run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default scope name is replaced when arguments exist. Bundle.getString returns null
        // for a missing key, so the value can also become null.
        scopeName = ScreenUtils.scopeNameOf(this);
        Bundle args = getArguments();
        if (args != null) {
            scopeName = args.getString("ScopedViewModels.scopeName");
        }

        // The screen view model is scoped to the activity by scopeName, so another screen with the
        // same scope shares it. The tariff and details view models are scoped to this fragment.
        screenViewModel = ScreenUtils.providerFor(requireActivity(), this, scopeName).get(ScreenViewModel.class);
        tariffViewModel = ScreenUtils.fragmentProvider(this).get(TariffViewModel.class);
        connectionDetailsViewModel = ScreenUtils.fragmentProvider(this).get(ConnectionDetailsViewModel.class);

        // Receives the result posted under "connDetailSubscriptionComplete" while this screen is
        // alive.
        FragmentResultManager.INSTANCE.setResultListener("connDetailSubscriptionComplete", this, new SubscriptionResultListener(this));

        reverseOrder = AppUtils.isRtl(requireContext());

        // The adapters are built here from the connection given at construction; selectConnection
        // later updates them in place.
        connectionAdapter = new ConnectionDetailsAdapter(requireActivity(), ScreenSession.forScreen(this), getNavigation(), connection);
        MessageMappingLoader loader = MessageMappingLoader.getInstance(getContext());
        // Header and footer messages come from the containers with these keys in the message
        // mapping.
        headerAdapter = new WellaLinHeader<>(getContext(), loader.containers.get("ConnectionDetailsHeader"), connection);
        footerAdapter = new WellaLinHeader<>(getContext(), loader.containers.get("ConnectionDetailsFooter"), connection);

        // The adapter only gets the request as callbacks when one exists; onCreateView registers
        // the listener created here.
        if (detailsRequest != null) {
            reconstructionListener = new ReconstructionListener();
            connectionAdapter.callbacks = detailsRequest;
        }

        // The list's departure time wins. A stored connection falls back to its item's time info
        // only when that item is a ConnectionItem.
        if (journey != null) {
            referenceTime = journey.getDepartureTime();
        } else if (SharedStore.isStored(connection)) {
            StoredItem item = ((ConnectionStore) SharedStore.getConnectionStore()).findItem(connection);
            referenceTime = item instanceof ConnectionItem ? ((ConnectionItem) item).getTimeInfo() : null;
        }

        uiUpdateReceiver = new UiUpdateReceiver();

        // The refresh entry needs the refresh menu, the refresh action and a request to reload
        // through.
        if (AppConfig.current.isRefreshMenuEnabled() && shouldShowRefreshAction() && detailsRequest != null) {
            addMenuAction(new RefreshMenuAction(10, new ConnectionDetailsTask(this, 0)));
        }

        if (AppConfig.current.getBoolean("DETAILS_EXPORT_COMMAND", false)) {
            addIconActionItem(de.talnolor.common.R.string.haf_details_export, de.talnolor.android.R.drawable.haf_action_share, 5, new ConnectionDetailsTask(this, 1));
        }

        // The map and list actions are both added. updateMenuVisibility shows at most one of them,
        // depending on showingMap.
        showMapAction = addIconActionItem(de.talnolor.common.R.string.haf_show_map, de.talnolor.common.R.drawable.haf_action_map, 5, new ConnectionDetailsTask(this, 2));

        showListAction = addIconActionItem(de.talnolor.common.R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, 5, new ConnectionDetailsTask(this, 3));
        updateMenuVisibility();

        // stopRefreshing is what starts the reload here, through detailsRequest when present.
        if (autoRefresh && AppUtils.isDeviceOnline(requireContext())) {
            stopRefreshing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        quickactionState = new QuickactionState();
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_details, container, false);

            detailContainer = (ViewGroup) rootView.findViewById(de.talnolor.common.R.id.view_connection_detail_container);
            // Pull-to-refresh is only wired when the container is a SwipeRefreshLayout.
            swipeRefresh = detailContainer instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) detailContainer : null;
            headerConnectionView = rootView.findViewById(de.talnolor.common.R.id.connection_detail_head);
            headerConnectionView.setWalkInfoVisible(false);
            connectionList = rootView.findViewById(de.talnolor.common.R.id.list_connection);
            upperMessageList = rootView.findViewById(de.talnolor.android.R.id.rt_upper_message_list);
            lowerMessageList = rootView.findViewById(de.talnolor.common.R.id.rt_lower_message_list);
            quickactions = rootView.findViewById(de.talnolor.common.R.id.connection_detail_navigation_quickactions);
            tariffProgress = rootView.findViewById(de.talnolor.common.R.id.progress_load_tariffs);

            CustomListView legendList = rootView.findViewById(de.talnolor.common.R.id.connection_detail_legend_list);
            if (legendList != null) {
                // collect the attributes of all product lines shown in the connection
                HashMap<Object, Attribute> attributes = new LinkedHashMap<>();
                for (View view : connectionAdapter.views) {
                    if (view instanceof ExpandView) {
                        ViewGroup content = ((ExpandView) view).contentView;
                        if (content instanceof ProductLineView) {
                            for (JourneyProperty<Attribute> property : ((ProductLineView) content).properties) {
                                attributes.put(property.getItem().getId(), property.getItem());
                            }
                        }
                    }
                }
                PropertyList props = new PropertyList<>();
                for (Attribute attribute : attributes.values()) {
                    PropertyValue value = new PropertyValue<>(attribute, new RouteRange(-1, -1, null));
                    props.properties.add(value);
                }
                // Without any attributes the legend is hidden rather than left empty.
                if (props.size() == 0) {
                    legendList.setVisibility(View.GONE);
                } else {
                    legendList.setAdapter(new TextAttributeAdapter(getContext(), props, null));
                }
            }

            View soTHintLayout = rootView.findViewById(de.talnolor.common.R.id.sot_hint_layout);
            soTHintHolder = new CompactSotView(soTHintLayout);
            // The hint is set from the list, which can be null.
            soTHintHolder.setSot(journey);

            offlineText = rootView.findViewById(de.talnolor.common.R.id.text_offline);
            alternativesButton = rootView.findViewById(de.talnolor.common.R.id.button_show_alternatives);
            if (alternativesButton != null) {
                alternativesButton.setOnClickListener(new PlannerClickListener());
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Runs on every view creation, so a missing tariff is requested again when the view comes
        // back.
        updateTariffs();

        headPager = rootView.findViewById(de.talnolor.common.R.id.connection_detail_head_pager);
        pagerIndicator = rootView.findViewById(de.talnolor.common.R.id.connection_detail_head_pager_indicator);
        updateHeaderPager();

        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new RefreshListener());
            SwipeRefreshUtils.applyStyle(swipeRefresh);
        }

        // Replaces the state created at the top of this method, so the quick action bar binds to a
        // fresh instance.
        quickactionState = new QuickactionState();
        connectionAdapter.listener = new ConnectionAdapterListener();
        connectionList.setAdapter(connectionAdapter);
        connectionList.setOnItemClickListener(new StopItemClickListener());
        if (upperMessageList != null) {
            upperMessageList.setAdapter(headerAdapter);
            upperMessageList.setOnItemClickListener(new MessageClickListener(getContext()));
        }
        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(footerAdapter);
            lowerMessageList.setOnItemClickListener(new MessageClickListener(getContext()));
        }
        if (quickactions != null) {
            quickactions.bindState(quickactionState);
            quickactions.setPushListener(new PushClickListener());
            quickactions.setExportListener(new ShareClickListener());
            quickactions.setCalendarListener(new CalendarClickListener());
            quickactions.setMapListener(new MapClickListener());
            quickactions.setSaveListener(new SaveClickListener());
            quickactions.setExtContentTariffsListener(new TariffLinkClickListener());
            quickactions.setTicketsButtonVisibleAndListener(new TrackingClickListener("tariffcontent-bar-pressed", "tariff-overview"));

            ClickDispatcher listener = new ClickDispatcher(this);
            // The enabled variant is used only when the request has a baim option with a default,
            // and its current value differs from that default. In every other case, including
            // having no request, the disabled variant is used.
            if (connectionContext != null) {
                RequestOption baimOption = (RequestOption) connectionContext.getOptionMap().get("baim");
                if (baimOption != null && baimOption.getDefaultValue() != null && !baimOption.getDefaultValue().equals(connectionContext.getOptionValue("baim", true))) {
                    quickactions.setBaimEnabledButtonVisibleAndListener(listener);
                } else {
                    quickactions.setBaimDisabledButtonVisibleAndListener(listener);
                }
            } else {
                quickactions.setBaimDisabledButtonVisibleAndListener(listener);
            }
        }

        // Restores the map after view recreation, without animation.
        if (showingMap) {
            showMap(false);
        }

        // Paired with unregister in onDestroyView and onDestroy.
        if (detailsRequest != null) {
            detailsRequest.register(reconstructionListener);
        }

        stickyContainer = rootView.findViewById(de.talnolor.common.R.id.button_external_content_sticky_container);

        Button buttonExternalContentSticky = rootView.findViewById(de.talnolor.common.R.id.button_external_content_sticky);
        Button buttonExternalContent = rootView.findViewById(de.talnolor.android.R.id.button_external_content);
        Button buttonShowTariffList = rootView.findViewById(de.talnolor.common.R.id.button_show_tariff_list);
        RecyclerView listOverviewTariff = rootView.findViewById(de.talnolor.common.R.id.list_overview_tariff);
        RecyclerView listTariffInfoboxGroups = rootView.findViewById(de.talnolor.common.R.id.list_tariff_infobox_groups);
        TextView textNote = rootView.findViewById(de.talnolor.common.R.id.text_note);

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Below scale 1.5, the tariff list button only tracks the tap and opens tariffs. At larger
        // scales, its content comes from the tariffOverview observer instead.
        if (AppUtils.getScale() < 1.5) {
            buttonShowTariffList.setOnClickListener(new TrackingClickListener("tariff-overview-pressed", null));
        } else {
            connectionDetailsViewModel.tariffOverview.observe(lifecycleOwner, new LinkButtonObserver(this, buttonShowTariffList, 0));
        }
        connectionDetailsViewModel.externalContent.observe(lifecycleOwner, new LinkButtonObserver(this, buttonExternalContent, 1));
        connectionDetailsViewModel.stickyContent.observe(lifecycleOwner, new LinkButtonObserver(this, buttonExternalContentSticky, 2));

        // Visibility and enabled state follow the view model for as long as the view lifecycle
        // lasts.
        Bindings.bindVisible(stickyContainer, lifecycleOwner, connectionDetailsViewModel.stickyVisible);
        Bindings.bindVisible(buttonExternalContent, lifecycleOwner, connectionDetailsViewModel.externalContentVisible);
        Bindings.bindVisible(buttonShowTariffList, lifecycleOwner, connectionDetailsViewModel.tariffOverviewVisible);
        Bindings.bindVisible(listOverviewTariff, lifecycleOwner, connectionDetailsViewModel.overviewListVisible);
        Bindings.bindVisible(listTariffInfoboxGroups, lifecycleOwner, connectionDetailsViewModel.infoboxVisible);
        Bindings.bindEnabled(buttonExternalContentSticky, lifecycleOwner, connectionDetailsViewModel.stickyEnabled);
        Bindings.bindEnabled(buttonExternalContent, lifecycleOwner, connectionDetailsViewModel.externalContentEnabled);
        Bindings.bindEnabled(buttonShowTariffList, lifecycleOwner, connectionDetailsViewModel.tariffOverviewEnabled);

        connectionDetailsViewModel.overviewTariffs.observe(lifecycleOwner, new TariffAdapterObserver(this, listOverviewTariff, 0));
        // The simple tariff layout drops the list background.
        if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
            Context context = requireContext();
            listOverviewTariff.setBackgroundColor(ContextCompat.getColor(context, de.talnolor.common.R.color.haf_transparent));
        }
        connectionDetailsViewModel.infoboxGroups.observe(lifecycleOwner, new TariffAdapterObserver(this, listTariffInfoboxGroups, 1));

        if (textNote != null) {
            connectionDetailsViewModel.noteText.observe(lifecycleOwner, new OptionViewObserver(this, textNote));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapScreen = null;
        if (detailsRequest != null && reconstructionListener != null) {
            detailsRequest.unregister(reconstructionListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (quickactions != null) {
            quickactions.setPushListener(null);
            quickactions.setExportListener(null);
            quickactions.setCalendarListener(null);
            quickactions.setMapListener(null);
            quickactions.setNavigateListener(null);
            quickactions.setSaveListener(null);
            quickactions.setExtContentTariffsListener(null);
        }
        if (connectionAdapter != null) {
            connectionAdapter.listener = null;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
        }
        if (connectionList != null) {
            connectionList.setOnItemClickListener(null);
        }
        if (lowerMessageList != null) {
            lowerMessageList.setOnItemClickListener(null);
        }
        if (upperMessageList != null) {
            upperMessageList.setOnItemClickListener(null);
        }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uiUpdateReceiver);

        // updateHeaderPager adds a page listener on every call, so clearing them here keeps them
        // from piling up across view recreations.
        headPager.clearOnPageChangeListeners();
        if (pagerIndicator != null) {
            pagerIndicator.setViewPager(null);
        }
        if (detailsRequest != null && reconstructionListener != null) {
            detailsRequest.unregister(reconstructionListener);
        }
    }

    @Override
    public void onPause() {
        connectionAdapter.animationController.stop();
        super.onPause();

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uiUpdateReceiver);

        animating = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        Webbug.trackScreen(requireActivity(), "tripplanner-details");
        NotificationBadge.getInstance(requireContext()).setCount(3);
        refreshUi();

        if (connectionAdapter.animationsEnabled) {
            connectionAdapter.animationController.start();
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(uiUpdateReceiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onStart() {
        super.onStart();
        NavigationManagerProvider.withManager(this, new NavigateListener(this, 0));
        showMapAction.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        NavigateStateListener listener = stopListener;
        if (listener != null) {
            listener.navigateAction.removeListener(listener);
        }
        stopListener = null;
    }

    /**
     * Despite its name, this also starts a reload. It cancels any tariff load, then asks
     * detailsRequest to refresh the connection, with results arriving through
     * ReconstructionListener. Without a request it only stops the swipe spinner. Callers are
     * pull-to-refresh, autoRefresh and openJourneyStop.
     */
    public void stopRefreshing() {
        AsyncTask task = tariffTask;
        if (task != null) {
            task.cancel(true);
        }
        tariffTask = null;

        if (detailsRequest != null) {
            detailsRequest.refresh(connection);
        } else if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * The field is set first because updateTariffs and refreshUi read it. The adapter's item views
     * are cleared and rebuilt for the new connection. The session is then reset, the change
     * listener is told, and the map follows only if a map screen exists.
     */
    public final void selectConnection(Connection connection) {
        this.connection = connection;
        updateTariffs();
        ConnectionDetailsAdapter adapter = connectionAdapter;
        adapter.connection = connection;
        adapter.animationController.update(connection);
        adapter.views.clear();
        adapter.buildItems(adapter.views);
        connectionAdapter.refresh();
        headerAdapter.setModel(connection);
        headerAdapter.refresh();
        footerAdapter.setModel(connection);
        footerAdapter.refresh();
        refreshUi();

        ScreenSession.forScreen(this).reset();

        if (connectionChangeListener != null) {
            connectionChangeListener.onConnectionChanged(this.connection);
        }
        if (mapScreen != null) {
            updateMapConnection(connection);
        }
    }

    /**
     * The header pager's page of the journey's connection at index, as the page change listener
     * reads it back: mirrored for right-to-left layouts, then shifted past the extra leading page
     * of a flexible journey with filtering on.
     */
    private int pagerPosition(int index) {
        if (reverseOrder) {
            index = journey.getPageCount() - 1 - index;
        }
        if (journey.isSorted() && AppConfig.current.isScrollPageEnabled()) {
            index++;
        }
        return index;
    }

    /**
     * The pager is used only with a list, with page indicators enabled in the config and with the
     * header not hidden; otherwise the single header view shows the connection. The adapter is
     * created once and refilled on each call.
     */
    public final void updateHeaderPager() {
        if (pagerIndicator != null && AppConfig.current.shouldShowPageIndicator()) {
            pagerIndicator.setVisibility(journey != null ? View.VISIBLE : View.INVISIBLE);
        } else {
            ViewUtils.setVisible(pagerIndicator, false);
        }

        if (journey != null && AppConfig.current.shouldShowPageIndicator() && !hideHeader) {
            if (headerPagerAdapter == null) {
                headerPagerAdapter = new ConnectionDetailsPagerAdapter(requireContext());
                if (headPager != null) {
                    headPager.setAdapter(headerPagerAdapter);
                }
            }

            headerPagerAdapter.setConnections(journey);
            headerPagerAdapter.notifyChanged();

            // Keeps the last index whose connection is the shown one (compared by identity), or 0
            // if none matches.
            int index = 0;
            for (int i = 0; i < journey.getPageCount(); i++) {
                if (connection == journey.getConnection(i)) {
                    index = i;
                }
            }

            if (headPager != null) {
                headPager.setCurrentItem(pagerPosition(index));
                // Adds a listener on each call; onDestroyView clears them all.
                headPager.addOnPageChangeListener(new ConnectionPageChangeListener());
                headPager.setVisibility(View.VISIBLE);
            }
            if (pagerIndicator != null) {
                pagerIndicator.setVisibility(View.VISIBLE);
                pagerIndicator.setViewPager(headPager);
            }
            if (headerConnectionView != null) {
                headerConnectionView.setVisibility(View.GONE);
            }
        } else {
            if (headPager != null) {
                headPager.setVisibility(View.GONE);
            }
            if (headerConnectionView != null) {
                headerConnectionView.setConnection(journey, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
                headerConnectionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the map screen once and reuses it. The connection is drawn, and this screen becomes
     * the map-ready listener. The map then replaces the contents of the fragment container. With
     * animation, the detail and sticky containers fade out, and showingMap and the menu switch
     * only when the fade ends; without it, they are hidden at once and showingMap is left as it
     * is.
     */
    public final void showMap(boolean animate) {
        if (mapScreen == null) {
            mapScreen = createMapScreen(null, stackName);
        }
        // The view model is fetched for this map screen before updateMapConnection uses it.
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
        mapScreen.getLifecycle().addObserver(lifecycleObserver);

        updateMapConnection(connection);
        mapScreen.mapReadyListener = this;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        if (animate) {
            t.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
        }
        t.replace(de.talnolor.common.R.id.fragment_connection_detail, mapScreen);
        t.commit();

        if (detailContainer != null) {
            if (animate) {
                Animation out = AnimationUtils.loadAnimation(getContext(), de.talnolor.android.R.anim.haf_fade_out);
                out.setAnimationListener(new MapCloseAnimationListener(detailContainer));
                detailContainer.startAnimation(out);
            } else {
                detailContainer.setVisibility(View.GONE);
            }

            // The sticky container is faded only while it is visible, so a hidden one is not
            // animated.
            if (stickyContainer != null && stickyContainer.getVisibility() == View.VISIBLE) {
                if (animate) {
                    Animation out = AnimationUtils.loadAnimation(getContext(), de.talnolor.android.R.anim.haf_fade_out);
                    out.setAnimationListener(new VisibilityAnimationListener(false));
                    stickyContainer.startAnimation(out);
                } else {
                    ViewUtils.setVisible(stickyContainer, false);
                }
            }
        }

        FragmentActivity activity = requireActivity();
        // The status bar is light for every map except the navigation map.
        ScreenUtils.setLightStatusBar(activity, !(mapScreen instanceof NavigationMapScreen));

        animating = animate;

        Webbug.trackScreen(requireActivity(), "map", new Webbug.KeyValue("type", "tripdetails"));
    }

    /**
     * The message layout is inflated from its stub on first use; later calls find it under
     * subscription_state_message instead. If neither is found, nothing is shown.
     */
    public final void showSubscriptionState(View view, String text, int iconDrawableId) {
        View messageView;
        if (view.findViewById(de.talnolor.common.R.id.stub_subscription_state_message) != null) {
            messageView = ((ViewStub) view.findViewById(de.talnolor.common.R.id.stub_subscription_state_message)).inflate();
        } else {
            messageView = view.findViewById(de.talnolor.common.R.id.subscription_state_message);
        }

        if (messageView != null) {
            ((ImageView) messageView.findViewById(de.talnolor.android.R.id.attribute_icon)).setImageResource(iconDrawableId);
            ((TextView) messageView.findViewById(de.talnolor.android.R.id.attribute_text)).setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateTariffs() {
        // Tariffs load here only when the connection has none and the tariff refresh mode is
        // CON_DETAILS. Any earlier load is cancelled first, so only the newest result is applied.
        if (connection.getTariff() == null && AppConfig.current.getTariffRefreshMode() == MainConfig.TariffRefreshMode.CON_DETAILS) {
            setTariffLoading(true);
            AsyncTask task = tariffTask;
            if (task != null) {
                task.cancel(true);
            }
            tariffTask = new TariffUpdateTask(this, requireContext(), new TariffUpdateListener(this));
            tariffTask.execute(new Connection[]{connection});
        } else if (getContext() != null) {
            tariffTask = null;
            setTariffLoading(false);
        }
    }

    public final void updateMenuVisibility() {
        // Map and list actions are shown in turn. The map action also needs DETAILS_MAP_COMMAND,
        // and neither appears while maps are hidden.
        if (!showingMap) {
            showMapAction.setVisible(AppConfig.current.getBoolean("DETAILS_MAP_COMMAND", false) && !AppUtils.mapsHidden);
            showListAction.setVisible(false);
        } else {
            showListAction.setVisible(!AppUtils.mapsHidden);
            showMapAction.setVisible(false);
        }
    }

    public final void updateMapConnection(Connection connection) {
        // The navigation map keeps its own camera, so its state holder does not zoom; other maps
        // zoom with animation.
        if (mapRequest != null) {
            mapRequest.markDirty();
        }
        if (this.mapViewModel != null) {
            mapRequest = mapViewModel.createStateHolder(connection, mapScreen instanceof NavigationMapScreen ? ZoomMode.NONE : ZoomMode.ZOOM_ANIMATED);
        }
    }

    public final void setTariffLoading(boolean loading) {
        // Loading clears the published tariff result and shows the spinner. Finishing builds the
        // overview and the groups from the connection's tariff and publishes both as one pair. In
        // both cases the quick action bar is rebound so that its tariff link is current.
        if (loading) {
            connectionDetailsViewModel.setTariffResult(null, null);
            ViewUtils.setVisible(tariffProgress, true);
        } else {
            TariffUtils.TariffList overview = TariffUtils.buildTariffList(requireContext(), connection.getTariff(), true, connection);
            List list = TariffUtils.buildTariffGroups(requireContext(), connection.getTariff(), connection);
            connectionDetailsViewModel.tariffData.setValue(new Pair<>(overview, list));
            ViewUtils.setVisible(tariffProgress, false);
        }
        quickactions.bindState(quickactionState);
    }

    public final void refreshUi() {
        // Always posted to the UI thread, so broadcast receivers and background code can call it.
        AppUtils.runOnUiThread(new ConnectionDetailsTask(this, 4));
    }

    /**
     * Everything except the connection is optional; unset fields stay null or false.
     */
    public static class ConnectionDetailsBuilder {
        public DetailsRequest detailsRequest = null;
        public ConnectionList journey = null;
        public boolean hideHeader = false;
        public boolean autoRefresh = false;
        public Subscription selectedJourney = null;
        public boolean fromNavigation = false;
        public final Connection connection;

        public ConnectionDetailsBuilder(Connection connection) {
            this.connection = connection;
        }

        public ConnectionDetailsScreen build() {
            return new ConnectionDetailsScreen(this);
        }
    }

    public class PlannerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The result screen searches again with a request rebuilt from the connection's
            // request and the connection itself.
            ConnectionResultScreen screen = new ConnectionResultScreen(null, true);
            screen.setRequestParams(JourneyRequest.reconstruct(connectionContext, connection));

            ((ScreenNavigation) getNavigation()).showScreen(screen, 7);
            JourneyRequest request = JourneyRequest.reconstruct(connectionContext, connection);
        }
    }

    public class TariffLinkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The link comes from the view model. Without one, the tap does nothing.
            ExternalLink link = connectionDetailsViewModel.getTariffLink();
            if (link != null) {
                link.setConnection(connection, connectionContext);
                TariffLinkLauncher.open(requireActivity(), link, getNavigation(), "tariffcontent-bar-pressed");
            }
        }
    }

    public class UiUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUi();
        }
    }

    public class NavigateStateListener implements NavigationListener {

        public BaseNavigationManager navigateAction;

        @Override
        public void onNavigationEvent(NavigationEvent state) {
            int ordinal = state.ordinal();
            if (ordinal != 0 && ordinal != 3) {
                if (ordinal != 18) {
                    return;
                }
                AppExecutors.BACKGROUND.execute(new ConnectionDetailsTask(ConnectionDetailsScreen.this, 5));
            }
            boolean isEnabled = canNavigate(navigateAction);
            quickactions.setNavigateButtonState(isEnabled);
            navigateEnabled = isEnabled;
        }

        public void onProgress(int done, int total) {
        }
    }

    /**
     * toString returns the label, so anything that renders items through toString shows it.
     */
    public static class LabeledAction {

        public final String label;
        public final Runnable action;

        public LabeledAction(String label, Runnable action) {
            this.label = label;
            this.action = action;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public class VisibilityAnimationListener implements Animation.AnimationListener {

        public final boolean visible;

        public VisibilityAnimationListener(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Applies the stored visibility to the sticky container once the fade is over.
            ViewUtils.setVisible(stickyContainer, visible);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    public class MapOpenAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            showingMap = false;
            updateMenuVisibility();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    handler.removeCallbacks(this);
                }
            }, 300L);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    public class MapCloseAnimationListener implements Animation.AnimationListener {

        public final ViewGroup container;

        public MapCloseAnimationListener(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            container.setVisibility(View.GONE);
            showingMap = true;
            updateMenuVisibility();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    handler.removeCallbacks(this);
                }
            }, 300L);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Holds a reference to the screen only; it adds no behaviour of its own.
     */
    public class ConnectionAdapterListener implements ConnectionAdapter.Listener {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

    }

    public interface ConnectionChangeListener {
        void onConnectionChanged(Connection connection);
    }

    public class QuickactionState extends QuickactionView.QuickactionCallbacks {

        /**
         * Read once when the state is created; onCreateView creates a new state on each call.
         */
        public final AppConfig config = AppConfig.current;

        public boolean pendingFlag = false;

        /** Whether the map action goes back (no navigation runs for the connection). */
        public boolean backWhenMap;

        @Override
        public String getLinkText() {
            ExternalLink link = connectionDetailsViewModel.getTariffLink();
            return (link == null) ? null : link.getText();
        }

        @Override
        public boolean isCalendarSaveEnabled() {
            return config.getBoolean("DETAILS_SAVE_CALENDAR", false);
        }

        @Override
        public boolean isExportEnabled() {
            // Export is a quick action only when it is not already a menu command and at least one
            // channel is on. Because && binds tighter than ||, SMS counts only when the device can
            // send SMS. Example: email off, SMS on without SMS support, calendar on gives true.
            return !config.getBoolean("DETAILS_EXPORT_COMMAND", false) &&
                    (config.getBoolean("EXPORT_DIALOG_EMAIL", true) ||
                            config.getBoolean("EXPORT_DIALOG_SMS", true) && AppUtils.isSMSAvailable(requireContext()) ||
                            config.getBoolean("EXPORT_DIALOG_CALENDAR", true) ||
                            config.getBoolean("EXPORT_DIALOG_LOCATION", false));
        }

        @Override
        public boolean hasTariffLink() {
            return connectionDetailsViewModel.getTariffLink() != null;
        }

        @Override
        public boolean isMapEnabled() {
            // This is the opposite of the menu's map action: the quick action appears only when
            // DETAILS_MAP_COMMAND is off.
            return config.getBoolean("USE_MAPS", true) && !AppUtils.mapsHidden && !config.getBoolean("DETAILS_MAP_COMMAND", false);
        }

        @Override
        public boolean isNavigateEnabled() {
            // Needs navigation enabled in the config and pendingFlag set.
            return config.isNavigationEnabled() && pendingFlag;
        }

        @Override
        public boolean isPushEnabled() {
            // Needs one of the two push settings, or push being ready together with the new
            // activation flow, and shouldHidePush must be false.
            return (config.hasPushSetting(1) || config.hasPushSetting(2) || (config.isPushReady() && config.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false)))
                    && !shouldHidePush();
        }

        @Override
        public boolean isStoredEnabled() {
            // A connection without a reconstruction key cannot be stored.
            return connection.getReconstructionKey() != null &&
                    config.getBoolean("ENABLE_STORED_CONNECTIONS", false);
        }
    }

    public class ConnectionPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * A zero pixel offset is taken as the sign that the pager has settled on a page. Edge
         * pages ask the request for other result pages, and other pages select their connection.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (journey == null) {
                return;
            }
            // only react once the page has settled
            if (positionOffsetPixels != 0) {
                return;
            }

            // For a flexible journey with filtering on, the pager has an extra leading page, so
            // the position is shifted down by one. After the shift, -1 is that leading page and
            // sectionCount is the page after the last connection. With 4 connections, pages 0 to 5
            // map to -1, 0 to 3 and 4. This shift must match the one in pagerPosition.
            if (journey.isSorted() && AppConfig.current.isScrollPageEnabled()) {
                position--;
            }

            // The leading page asks for earlier results, or later ones in right-to-left layouts
            // where that page sits at the other end. Without a request, nothing happens.
            if (position == -1) {
                if (detailsRequest != null) {
                    if (reverseOrder) {
                        detailsRequest.showNext();
                    } else {
                        detailsRequest.showPrevious();
                    }
                }
            } else if (position == journey.getPageCount()) {
                if (detailsRequest != null) {
                    if (reverseOrder) {
                        detailsRequest.showPrevious();
                    } else {
                        detailsRequest.showNext();
                    }
                }
            } else {
                // Example: 4 connections in a right-to-left layout, position 0, gives 4 - 1 - 0 =
                // 3, the last connection.
                int revIndex = journey.getPageCount() - 1 - position;
                Connection connection = journey.getConnection(reverseOrder ? revIndex : position);
                // Compared by identity, so settling on the page that is already shown does not
                // rebuild the screen.
                if (ConnectionDetailsScreen.this.connection != connection) {
                    selectConnection(connection);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class StopItemClickListener implements CustomListView.OnItemClickListener {

        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            DateTime expectedTime = null;
            Object item = view == null ? null : view.getTag();
            if (item instanceof ExtendedJourney) {
                openJourneyStop(ConnectionDetailsScreen.this, (ExtendedJourney) item);
            } else if (item instanceof IndividualSection) {
                IndividualSection section = (IndividualSection) item;
                MapScreen screen = MapScreen.create("default");
                // Replaces the screen's map view model with the new screen's, so
                // updateMapConnection draws on this map.
                mapViewModel = MapViewModel.forScreen(requireActivity(), screen);

                updateMapConnection(connection);

                // Fits the map to every point of the path when one exists; otherwise it frames the
                // departure and arrival locations.
                if (section.getResult() != null && !section.getResult().getAllPoints().isEmpty()) {
                    GeoPoint[] points = section.getResult().getAllPoints().toArray(new GeoPoint[0]);
                    mapViewModel.zoomTo(new ZoomPositionBuilder().setBounds(points));
                } else {
                    mapViewModel.zoomTo(new ZoomPositionBuilder().setBounds(
                            section.getDepartureStop().getLocation().getPoint(),
                            section.getArrivalStop().getLocation().getPoint()));
                }

                ((ScreenNavigation) getNavigation()).showScreen(screen, 7);

            } else if (item instanceof Stop) {
                Stop stop = (Stop) item;

                Location location = stop.getLocation();
                // With main mast support on, the location screen shows the stop's main mast
                // instead of the stop.
                if (AppConfig.current.getBoolean("MAIN_MAST_SUPPORT", false) && location.getMainMast() != null) {
                    location = location.getMainMast();
                }

                Context context = requireContext();
                LocationScreen.Arguments arguments = new LocationScreen.Arguments(null, StationTableMode.INFO);
                // Times above -1 count as present. Arrival is used first, then departure, both on
                // the connection's departure day. With neither, the current time is used only when
                // REQUEST_NOW_SETS_NOW_MODE is off; otherwise the time stays null.
                if (stop.getArrivalTime() > -1) {
                    expectedTime = new DateTime(connection.getDepartureTime().toDayNumber(), stop.getArrivalTime());
                } else if (stop.getDepartureTime() > -1) {
                    expectedTime = new DateTime(connection.getDepartureTime().toDayNumber(), stop.getDepartureTime());
                } else if (!AppConfig.current.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    expectedTime = new DateTime();
                }

                LocationScreen screen = LocationScreenFactory.create(context, arguments, location, expectedTime);

                ((ScreenNavigation) getNavigation()).showScreen(screen, 7);
            }
        }
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull reloads through stopRefreshing.
            stopRefreshing();
        }
    }

    public class TrackingClickListener implements View.OnClickListener {

        public final String trackingEvent;
        public final String trackingType;

        public TrackingClickListener(String event, String type) {
            this.trackingEvent = event;
            this.trackingType = type;
        }

        @Override
        public void onClick(View v) {
            // Without a type, the event is sent without a key-value pair. Tariffs open in both
            // cases.
            if (trackingType == null) {
                Webbug.trackEvent(trackingEvent);
            } else {
                Webbug.trackEvent(trackingEvent, new Webbug.KeyValue("type", trackingType));
            }

            TariffLinkHandler.openTariffs(requireContext());
        }
    }

    public class PushClickListener implements View.OnClickListener {

        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("push-pressed");
            // The new activation runs ConnectionDetailsTask with code 6 in the background.
            // Otherwise the push permission is requested first and PushPermissionCallback
            // continues from there.
            if (AppConfig.current.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false)) {
                AppExecutors.BACKGROUND.execute(new ConnectionDetailsTask(ConnectionDetailsScreen.this, 6));
            } else {
                PushPermissions.request(new PushPermissionRequest(ConnectionDetailsScreen.this), new PushPermissionCallback(this));
            }
        }
    }

    public class MapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("map-pressed");
            showMap(true);
        }
    }

    public class SaveClickListener implements View.OnClickListener {

        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        public final void saveConnection() {
            // Stores the connection with referenceTime, marks the save button and confirms with a
            // short snackbar.
            SharedStore.store(connection, referenceTime);
            quickactions.setSaveButtonState(true);
            UiActions.makeSnackbar(detailContainer, de.talnolor.common.R.string.haf_toast_connection_stored, Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onClick(View v) {
            if (SharedStore.isStored(connection)) {
                Webbug.trackEvent("mytrips-deleted");

                SharedStore.remove(connection, true);
                quickactions.setSaveButtonState(false);

                Snackbar snackbar = UiActions.makeSnackbar(detailContainer, de.talnolor.common.R.string.haf_toast_connection_erased, Snackbar.LENGTH_LONG);
                snackbar.setAction(de.talnolor.common.R.string.haf_undo, new ClickDispatcher(this));
                snackbar.show();
            } else if (isExpired(connection)) {
                Webbug.trackEvent("mytrips-saved");
                Notifier.showToast(getContext(), de.talnolor.common.R.string.haf_toast_connection_not_stored_expired, 0);
            } else {
                Webbug.trackEvent("mytrips-saved");

                if (AppConfig.current.getBoolean("STORED_CONNECTIONS_SHOW_DIALOG", false)) {
                    SaveDialogTask saveDialogTask = new SaveDialogTask(this);
                    AppExecutors.BACKGROUND.execute(saveDialogTask);
                } else if (!SharedStore.isStored(connection)) {
                    saveConnection();
                }
            }
        }
    }

    public class NavigateClickListener implements View.OnClickListener {

        public final BaseNavigationManager navigateAction;

        public NavigateClickListener(BaseNavigationManager action) {
            this.navigateAction = action;
        }

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("navigate-pressed");

            ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
            BaseNavigationManager navigateAction = this.navigateAction;
            if (!NavigationUtils.isConnectionOver(screen.connection)) {
                if (screen.canNavigate(navigateAction)) {
                    screen.navigateToMap();
                } else if (navigateAction.isRunning()) {
                    NavigationUtils.showStopDialog(screen.getContext(), true, new DetailsCallback(screen, navigateAction));
                } else {
                    AppExecutors.BACKGROUND.execute(new DetailsTask(screen, navigateAction, 0));
                }
            }
        }
    }

    public class CalendarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("calendar-pressed");
            // Shares the current connection as a calendar entry.
            UiActions.share(requireContext(), new CalendarShareAction(connection));
        }
    }

    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("share-pressed");
            // Shares the current connection through the mail share action.
            UiActions.share(requireContext(), new MailShareAction(connection));
        }
    }

    /**
     * Receives the callbacks of detailsRequest. Work on views is posted to the UI thread through
     * tasks.
     */
    public class ReconstructionListener extends JourneyRequestCallbacks {

        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        @Override
        public void onCancelled() {
            ConnectionDetailsScreen.showMessage(ConnectionDetailsScreen.this, requireContext().getString(de.talnolor.common.R.string.haf_search_cancelled));
        }

        @Override
        public void onError(RequestError error) {
            // A failed SOT reconstruction has its own task; every other error shows its text and
            // ends the refresh state.
            if (error.type == RequestError.ErrorType.SOT_RECONSTRUCTION_FAILED) {
                AppUtils.runOnUiThread(new ReconstructionFailedTask(ConnectionDetailsScreen.this));
            } else {
                ConnectionDetailsScreen.showMessage(ConnectionDetailsScreen.this, ErrorMessages.getErrorText(getContext(), error));
            }
        }

        @Override
        public void onSearchStarted(SearchRequest.SearchType type) {
            AppUtils.runOnUiThread(new RefreshStateTask(ConnectionDetailsScreen.this, true, 0));
        }

        @Override
        public void onStateChanged(SearchRequest.SearchType type, ConnectionList journey) {
            // Ordinal 3 runs ConnectionPageStepper with code 0 and ordinal 4 runs it with code 1,
            // both on the UI thread. Other types are ignored.
            int ordinal = type.ordinal();
            if (ordinal != 3) {
                if (ordinal == 4) {
                    AppUtils.runOnUiThread(new ConnectionPageStepper(this, 1));
                }
            } else {
                AppUtils.runOnUiThread(new ConnectionPageStepper(this, 0));
            }
        }

        @Override
        public void onConnectionResult(Connection con, ConnectionList connectionList) {
            // Applies the result on the UI thread before the pending journey is looked up.
            AppUtils.runOnUiThread(new SubscribeTask(this, connectionList, con));

            JourneySection pending = pendingStop;
            if (pending != null) {
                // reopen the journey that was waiting for the reloaded connection
                Stop stop = pending.getDepartureStop();
                int i = 0;
                ExtendedJourney section;
                // Takes the first journey section whose departure station number and departure
                // time match the pending one; it stays null when none matches. openJourneyStop
                // ignores null, so pendingStop keeps its value in that case.
                while (true) {
                    if (i >= con.getSectionCount()) {
                        section = null;
                        break;
                    }
                    if (con.getSection(i) instanceof ExtendedJourney) {
                        section = (ExtendedJourney) con.getSection(i);
                        if (section.getDepartureStop().getLocation().getStationNumber() == stop.getLocation().getStationNumber()
                                && section.getDepartureStop().getDepartureTime() == stop.getDepartureTime()) {
                            break;
                        }
                    }
                    i++;
                }
                openJourneyStop(ConnectionDetailsScreen.this, section);
            }
        }

        @Override
        public void onSearchFinished(SearchRequest.SearchType type) {
            AppUtils.runOnUiThread(new RefreshStateTask(ConnectionDetailsScreen.this, false, 0));
        }

        /**
         * Returns the last index whose connection is the shown one (compared by identity), or
         * defValue when none matches.
         */
        public final int findSelectedIndex(int defValue) {
            int index = defValue;
            for (int i = 0; i < journey.getPageCount(); i++) {
                if (journey.getConnection(i) == connection) {
                    index = i;
                }
            }
            return index;
        }

        public final void showConnectionPage(int index) {
            // The pager adapter gets the new list before the page is set, so the target position
            // exists.
            if (headerPagerAdapter != null) {
                headerPagerAdapter.setConnections(journey);
                headerPagerAdapter.notifyChanged();
            }

            selectConnection(journey.getConnection(index));

            // The jump is made without animation.
            if (headPager != null) {
                // The position goes through pagerPosition, so the mirroring and the leading-page
                // shift match those used by the page listener.
                headPager.setCurrentItem(pagerPosition(index), false);
            }
        }
    }

    /** Names of the journeys the push state message lists; null while no message is shown. */
    public String subscriptionMessage;

    /** A stored copy of the connection (my trips), not one the server just answered. */
    public final boolean isOfflineConnection() {
        return connection instanceof JsonConnection;
    }

    /** A commuter (interval) alert needs the request of the connection and a public section. */
    public final boolean supportsCommuterAlert() {
        return connectionContext != null && !isIndividualOnly();
    }

    /** The callback of the export's request, knowing this screen. */
    public abstract class ScreenCallback implements RequestCallback {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        public abstract void onCancelled();

        @Override
        public void onStart() {
        }
    }
}
