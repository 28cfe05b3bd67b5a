/*
 * Builds the station board request form and runs its search. A RequestHolder is the single source
 * of the request: the location input, the departure/arrival model and the time model all read from
 * it and write back to it, and its live value drives the view observers. onCreateView must run
 * first, because it finds the views, wires the click handlers and observers, and then fills the
 * form. search validates a new RequestConfig built from the current request through
 * WellaLinInputTask, and InputCallback either shows the validation error or opens a LocationScreen
 * board through the Navigator.
 */
package app.wellalin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseScreen;
import app.config.AppConfig;
import app.format.PositionTask;
import app.format.ViewUtils;
import app.location.LocationInputModel;
import app.request.RequestInputTask;
import app.request.RequestParams;
import app.request.RequestParamsHolder;
import app.request2.RequestConfig;
import app.request2.WellaLinInputTask;
import app.time.TimeModel;

import de.talnolor.android.R;
import de.talnolor.app.Navigator;
import de.talnolor.app.ScreenHost;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.StationTableMode;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.OptionDescriptionView;

import picker.DateTimeSelector;

/**
 * The station board request: station (and optional direction), time, departures or arrivals and
 * the options. The search checks the input (WellaLinInputTask) and opens the board of the station
 * (LocationScreen), online or in the offline timetable.
 */
public class WellaLinScreen extends BaseScreen {

    /** The request of the screen; a reset clears its options and products. */
    public static class RequestHolder extends RequestParamsHolder<RequestParams> {
        public RequestHolder() {
            // Starts from a new RequestConfig(null, null, true), and the function handed to the
            // holder returns its argument unchanged.
            super(new RequestConfig(null, null, true), (kotlin.jvm.functions.Function1<RequestParams, RequestParams>) value -> value);
        }

        /**
         * Reads the request, clears its options, empties productsField and passes the same object
         * back through setRequestParams, so everything that goes through the holder sees the reset
         * request.
         */
        public void resetOptions() {
            RequestParams request = getRequestParams();
            request.options.clear();
            request.productsField = "";
            setRequestParams(request);
        }
    }

    /** Departures or arrivals of the request. */
    public static class DepartureArrivalModel {
        public final RequestParamsHolder<RequestParams> holder;

        public DepartureArrivalModel(RequestParamsHolder<RequestParams> holder) {
            this.holder = holder;
        }

        /**
         * The departure/arrival choice lives in the request's bicycleDeparture field.
         * refreshScreen reads it for the button text and onInputValid reads it for the board mode.
         */
        public void setDeparture(boolean departure) {
            RequestParams request = holder.getRequestParams();
            request.bicycleDeparture = departure;
            holder.setRequestParams(request);
        }

        /**
         * Flips the stored flag: a departures request becomes an arrivals one, and the reverse.
         */
        public void toggle() {
            setDeparture(!holder.getRequestParams().bicycleDeparture);
        }
    }

    /** Whether the options description shows. */
    public static class OptionsState {
        /**
         * Read by refreshScreen to show or hide optionDescriptionView. It starts false, so the
         * description stays hidden until something sets it.
         */
        public boolean enabled;
    }

    /** The stop found by locating goes into the station input; the locate button works again. */
    public static class LocateCallback implements PositionTask.Callback {
        public final LocationInputModel input;
        public final View button;
        public final Context context;

        public LocateCallback(LocationInputModel input, View button, Context context) {
            this.input = input;
            this.button = button;
            this.context = context;
        }

        @Override
        public void onLocationResult(Location location) {
            if (location != null) {
                input.setLocation(location, LocationInputModel.STATION);
            } else {
                Toast.makeText(context, R.string.haf_error_no_current_position, Toast.LENGTH_LONG).show();
            }
            button.setEnabled(true);
        }
    }

    /** Once the current position is the station, its button works again for the next change. */
    public static class CurrentPositionListener implements LocationInputModel.Listener {
        public final LocationInputModel input;
        public final View button;

        public CurrentPositionListener(LocationInputModel input, View button) {
            this.input = input;
            this.button = button;
        }

        @Override
        public void onLocationSet(Location location, int resultId) {
            if (resultId == LocationInputModel.STATION && (location == null || location.getType() != Location.TYP_CURRENT_POS)) {
                button.setEnabled(true);
                input.listener = null;
            }
        }
    }

    /** Set when the screen is the station board tab of the combined screen. */
    public boolean combinedMode;
    /**
     * Shared by the three models below, so they all change the same request.
     */
    public final RequestHolder requestHolder = new RequestHolder();
    public final LocationInputModel locationInput = new LocationInputModel(requestHolder);
    public final DepartureArrivalModel departureArrivalModel = new DepartureArrivalModel(requestHolder);
    public final OptionsState optionsState = new OptionsState();
    public LocationPermissionChecker permissionsChecker;
    public TimeModel timeModel;
    public WellaLinState viewState;
    public View rootView;
    public TextView stationTextView;
    public View locateButton;
    public View currentPositionButton;
    public View directionRow;
    public TextView directionTextView;
    public TextView departureArrivalView;
    public View nowButton;
    public OptionDescriptionView optionDescriptionView;
    public ComplexButton optionsSummaryView;
    public View optionsButton;
    public OnlineOfflineSearchButton searchButton;

    public WellaLinScreen() {
        setTitleRes(R.string.haf_nav_title_timetable);
    }

    /**
     * The holder starts with a RequestConfig, and this cast expects every value later set on it to
     * be one too.
     */
    public RequestConfig getRequestParams() {
        return (RequestConfig) requestHolder.getRequestParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        permissionsChecker = new LocationPermissionChecker(context);
        rootView = inflater.inflate(R.layout.haf_screen_wellalin, container, false);
        stationTextView = rootView.findViewById(R.id.text_wellalin_station);
        locateButton = rootView.findViewById(R.id.button_wellalin_locate);
        currentPositionButton = rootView.findViewById(R.id.button_wellalin_current_position);
        directionRow = rootView.findViewById(R.id.layout_wellalin_direction);
        directionTextView = rootView.findViewById(R.id.text_wellalin_direction);
        departureArrivalView = rootView.findViewById(R.id.button_wellalin_dep_arr);
        nowButton = rootView.findViewById(R.id.button_wellalin_now);
        optionDescriptionView = rootView.findViewById(R.id.text_wellalin_options);
        optionsSummaryView = rootView.findViewById(R.id.button_wellalin_options_summary);
        optionsButton = rootView.findViewById(R.id.button_wellalin_options);
        searchButton = rootView.findViewById(R.id.button_wellalin_search);
        // The time model writes through the same holder, and its view is the one that opens the
        // picker below.
        timeModel = new TimeModel(requestHolder, rootView.findViewById(R.id.text_wellalin_time));

        stationTextView.setOnClickListener(new WellaLinClickListener(this, 0));
        locateButton.setOnClickListener(new WellaLinClickListener(this, 1));
        currentPositionButton.setOnClickListener(new WellaLinClickListener(this, 2));
        nowButton.setOnClickListener(new WellaLinClickListener(this, 3));
        optionsButton.setOnClickListener(new WellaLinClickListener(this, 4));
        timeModel.view.setOnClickListener(v -> {
            // The picker starts at the request's current time and stores a chosen time through
            // timeModel. The arrival flag it reports is ignored here, because departures and
            // arrivals are set with their own button.
            DateTimeSelector picker = new DateTimeSelector(context, (time, arrival) -> timeModel.setTime(time), getRequestParams().requestTime, false);
            // The picker's views are set up before it is shown.
            picker.initViews();
            picker.show();
        });
        rootView.findViewById(R.id.button_wellalin_reset_options).setOnClickListener(new WellaLinClickListener(this, 5));
        rootView.findViewById(R.id.button_wellalin_direction).setOnClickListener(new WellaLinClickListener(this, 6));
        rootView.findViewById(R.id.button_wellalin_clear_direction).setOnClickListener(new WellaLinClickListener(this, 7));
        optionsSummaryView.setOnClickListener(v -> new WellaLinRunnable(this, 2).run());
        departureArrivalView.setOnClickListener(v -> new WellaLinRunnable(this, 3).run());
        optionDescriptionView.swipeListener = new OptionSwipeListener(this);
        searchButton.setOnSearchListener(new SearchModeListener(this));
        // The offline part of the search button shows only when AppConfig's search method equals
        // 3.
        searchButton.setOfflineVisible(AppConfig.current.getSearchMethod() == 3);

        // The state is derived from the holder's live request. Every observer below is bound to
        // the view lifecycle owner, so it stops when the view is destroyed.
        viewState = new WellaLinState((androidx.lifecycle.LiveData) requestHolder.live, new ContextHolder(context));
        // optionsText feeds two observers, with codes 1 and 2.
        viewState.optionsText.observe(getViewLifecycleOwner(), new WellaLinObserver(this, 1));
        viewState.optionsText.observe(getViewLifecycleOwner(), new WellaLinObserver(this, 2));
        viewState.optionsAvailable.observe(getViewLifecycleOwner(), new WellaLinObserver(this, 3));
        viewState.optionsVisible.observe(getViewLifecycleOwner(), new WellaLinObserver(this, 4));
        viewState.nowButtonVisible.observe(getViewLifecycleOwner(), visible -> ViewUtils.setVisible(nowButton, Boolean.TRUE.equals(visible)));
        viewState.startDescription.observe(getViewLifecycleOwner(), description -> stationTextView.setContentDescription(description));
        // Each change of the request reaches the observer with code 0.
        requestHolder.live.observe(getViewLifecycleOwner(), new WellaLinObserver(this, 0));
        // Any value on refreshTrigger redraws the time, departure/arrival text and options
        // description.
        viewState.refreshTrigger.observe(getViewLifecycleOwner(), refresh -> refreshScreen());

        // Location picks come back as fragment results keyed by name: the station under
        // "wellaLinLocation" (listener code 0), the direction under "wellaLinDirection" (code 1).
        FragmentResultManager.INSTANCE.setResultListener("wellaLinLocation", this, new LocationResultListener(this, 0));
        FragmentResultManager.INSTANCE.setResultListener("wellaLinDirection", this, new LocationResultListener(this, 1));
        // Fills the views from the request as it stands, before the screen is shown.
        onRequestChanged();
        return rootView;
    }

    /** Shows the station and direction of the request. */
    public void onRequestChanged() {
        // Before onCreateView the views are null, so the station part is skipped. refreshScreen
        // then returns early on its own rootView check.
        if (stationTextView != null) {
            Location station = getRequestParams().startLocation;
            stationTextView.setText(station != null ? station.getName() : null);
            new WellaLinRunnable(this, 4).run();
        }
        refreshScreen();
    }

    /** Shows the time, departures or arrivals and the options of the request. */
    public void refreshScreen() {
        // Guards calls that come before the view exists or that reach this method from the request
        // observers.
        if (rootView == null) {
            return;
        }
        timeModel.refresh();
        // Follows bicycleDeparture: true shows the departures text, false the arrivals text.
        departureArrivalView.setText(getRequestParams().bicycleDeparture ? R.string.haf_stationtable_departures : R.string.haf_stationtable_arrivals);
        ViewUtils.setVisible(optionDescriptionView, optionsState.enabled);
    }

    /** Checks the input and opens the board (online or offline); a wrong input shows its error. */
    public void search(Activity activity, Navigator navigator, ScreenHost host, boolean online, NavigationAction action) {
        // Validation gets a new RequestConfig built from the current request, so the held request
        // is not the one handed to the check.
        RequestConfig request = new RequestConfig(getRequestParams());
        new WellaLinInputTask(activity, this, null, navigator, request, new InputCallback(activity, navigator, online, action), null).run();
    }

    /** The search of the combined screen's station board tab (always online). */
    public void startSearch(Activity activity, Navigator navigator, ScreenHost handler, boolean useExistingWellaLin, NavigationAction action) {
        // Passes online as true and hands the host and action on to search.
        search(activity, navigator, handler, true, action);
    }

    /** Opens the board of a checked request, or shows why the input can't be searched. */
    public static class InputCallback implements RequestInputTask.Callback {
        public final Activity activity;
        public final Navigator navigator;
        public final boolean online;
        public final NavigationAction action;

        public InputCallback(Activity activity, Navigator navigator, boolean online, NavigationAction action) {
            this.activity = activity;
            this.navigator = navigator;
            this.online = online;
            this.action = action;
        }

        @Override
        public void onInputError(RequestParams params, ValidationError error, Location location) {
            // The message comes from the validation error and the location it concerns.
            Toast.makeText(activity, app.format.ErrorMessages.getValidationMessage(activity, error, location), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onInputValid(RequestParams params) {
            // The params are the RequestConfig that search gave to WellaLinInputTask.
            RequestConfig request = (RequestConfig) params;
            // the searched station goes into the location history (the home's recent locations)
            app.favorites.SharedStore.locations().put(request.startLocation);
            // The board opens for the request's start location at its request time, in departure
            // or arrival mode according to bicycleDeparture.
            LocationScreen board = LocationScreenFactory.create(activity, new LocationScreen.Arguments(request,
                    request.bicycleDeparture ? StationTableMode.DEPARTURE : StationTableMode.ARRIVAL), request.startLocation, request.requestTime);
            board.online = online;
            // With a navigation action the board is pushed with that action, otherwise it is shown
            // directly. Both calls pass 7.
            if (action != null) {
                navigator.pushScreen(board, action, 7);
            } else {
                navigator.showScreen(board, 7);
            }
        }
    }
}
