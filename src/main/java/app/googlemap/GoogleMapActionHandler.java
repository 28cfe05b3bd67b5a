/*
 * One handler class serves several unrelated listener roles; the constructor used decides which
 * one applies. Each constructor stores a fixed kind code plus a target and an argument object.
 * Each interface method casts target and arg to the types its matching constructor stores, then
 * acts on them. Only onMenuItemClick reads kind to pick a branch; the other methods cast without
 * checking. A caller must therefore invoke only the method that fits the constructor used, or the
 * cast throws ClassCastException.
 */
package app.googlemap;

import android.view.MenuItem;

import app.screens.SettingsFragment;
import app.format.BarGraphSorter;
import app.screens.MyTrainDetailsFragment;
import app.connectionservice.JourneyRequest;
import app.itemactions.HistoryNavigation;
import app.itemactions.LocationMenuClickListener;
import app.api.DateTime;
import app.format.PositionUtils;
import app.garraria.PushSubscriptionFragment;
import app.journey.ui.OptionViewBuilder;
import app.connection.details.UiTask;
import app.notification.push.PushAboActions;
import app.request.RequestParams;
import app.request2.RequestConfig;
import app.minefen.StateListener;
import app.planner.ConfigurableScreen;
import app.viewstate.StateScreen;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.StationTableMode;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;

import androidx.appcompat.widget.PopupMenu;

import java.util.Objects;

import app.mapcamera.AnimationCallback;

public final class GoogleMapActionHandler implements AnimationCallback, StateListener, ProductSelectionView.OnSelectionChangedListener, BarGraphSorter.BarValueProvider, PopupMenu.OnMenuItemClickListener, PushAboActions.ReqParamsCallback, SettingsFragment.SettingsItem.ItemCallback, app.callback.RefreshCallback {
    /**
     * Kind code set once per constructor: 0, 2, 3, 4, 5, 6, 7 or 8; onMenuItemClick only
     * distinguishes 5 from everything else.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type depends on kind, e.g. an OptionViewBuilder for
     * kinds 3 and 4.
     */
    public final Object target;
    /**
     * Second object bound at construction, such as the Stop for kind 7 or the Location for kind 5.
     */
    public final Object arg;

    /**
     * Copies the holder's current RequestParams, writes the selected index under the option's key,
     * then sets the params back on the holder; e.g. selecting 2 stores 2 under
     * intRequestOption.getKey().
     */
    @Override
    public void onSelectionChanged(int i) {
        OptionViewBuilder optionViewBuilder = (OptionViewBuilder) this.target;
        RequestOption intRequestOption = (IntRequestOption) this.arg;
        RequestParams requestParamsHolder = optionViewBuilder.requestHolder.getRequestParams();
        requestParamsHolder.putOption(intRequestOption.getKey(), i);
        optionViewBuilder.requestHolder.setRequestParams(requestParamsHolder);
    }

    /**
     * Kind 0 entry point: gates forwarding of the camera state to the wrapped AnimationCallback on
     * the task's status.
     */
    @Override
    public void onCameraUpdate(com.google.android.gms.maps.CameraUpdate stateWrapper) {
        GoogleMapComponent.CameraUpdateTask cameraUpdateTask = (GoogleMapComponent.CameraUpdateTask) this.target;
        AnimationCallback animationCallback = (AnimationCallback) this.arg;
        // A canceled task is dropped. While the component is not added, the event is parked as
        // pendingCameraEvent, with its finish action, instead of being run; a later event replaces
        // an earlier one.
        if (!cameraUpdateTask.isCanceled()) {
            if (!cameraUpdateTask.mapComponent.isAdded()) {
                GoogleMapComponent googleMapComponent = cameraUpdateTask.mapComponent;
                googleMapComponent.pendingCameraEvent = cameraUpdateTask.cameraEvent;
                googleMapComponent.pendingOnFinished = cameraUpdateTask.onFinished;
                return;
            }
            // Reached only for a task that is not canceled and whose component is added; the state
            // passes through unchanged.
            animationCallback.onCameraUpdate(stateWrapper);
        }
    }

    /**
     * Opens the planner screen through PushAboActions, using the navigation of the section's outer
     * fragment.
     */
    @Override
    public void accept(JourneyRequest journeyRequest) {
        PushSubscriptionFragment.BaseSectionCallbacks baseSectionCallbacks = (PushSubscriptionFragment.BaseSectionCallbacks) this.target;
        PushAboActions pushAboActions = (PushAboActions) this.arg;
        pushAboActions.openPlannerScreen(baseSectionCallbacks.outer.getNavigation());
    }

    /**
     * Kind 2 entry point; only the null check on the screen runs, so a null target throws
     * NullPointerException.
     */
    @Override
    public void onStateChanged(boolean z, int i) {
        StateScreen stateScreen = (StateScreen) this.target;
        StateScreen.StateEntry stateEntry = (StateScreen.StateEntry) this.arg;
        Objects.requireNonNull(stateScreen);
    }

    /**
     * Returns true only when a branch recognises the menu item id; kind 5 takes the location
     * branch, every other kind takes the train-details branch.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;
        boolean z = false;
        if (i != 5) {
            MyTrainDetailsFragment myTrainDetailsFragment = (MyTrainDetailsFragment) this.target;
            Stop stop = (Stop) this.arg;
            Objects.requireNonNull(myTrainDetailsFragment);
            // Departure and fetcher items open the station table with true; arrival and feeder
            // items open it with false.
            if (menuItem.getItemId() == R.id.menu_show_departure || menuItem.getItemId() == R.id.menu_show_fetcher) {
                myTrainDetailsFragment.showStationTable(stop, true);
            } else if (menuItem.getItemId() == R.id.menu_show_arrival || menuItem.getItemId() == R.id.menu_show_feeder) {
                myTrainDetailsFragment.showStationTable(stop, false);
            } else if (menuItem.getItemId() == R.id.menu_take_location_as_start) {
                // New request starts at the stop's location, has no destination, and uses the stop
                // time from getStopDateTime(stop, false).
                JourneyRequest journeyRequest = new JourneyRequest(stop.getLocation(), null, myTrainDetailsFragment.getStopDateTime(stop, false));
                ConfigurableScreen.Builder builder = new ConfigurableScreen.Builder();
                builder.request = journeyRequest;
                // Planner screen is built with request id 200 and shown through the fragment's
                // navigation.
                builder.configuration.requestId = 200;
                builder.show(myTrainDetailsFragment.getNavigation(), false);
            } else {
                // An id matching none of the train-details items returns false without setting z.
                if (menuItem.getItemId() != R.id.menu_show_info) {
                    return z;
                }
                // Info item opens a LocationScreen for the stop in INFO mode, shown through
                // ScreenNavigation with the value 7.
                LocationScreen locationScreen = LocationScreenFactory.create(myTrainDetailsFragment.requireContext(), new LocationScreen.Arguments(null, StationTableMode.INFO), stop.getLocation(), null);
                ((ScreenNavigation) myTrainDetailsFragment.getNavigation()).showScreen(locationScreen, 7);
            }
            // Set only after one of the handled items has run.
            z = true;
        } else {
            LocationMenuClickListener locationMenuClickListener = (LocationMenuClickListener) this.target;
            Location location = (Location) this.arg;
            Objects.requireNonNull(locationMenuClickListener);
            int itemId = menuItem.getItemId();
            // Current position and the current time are taken before the id is checked, so this
            // also happens for ids the branch ignores.
            Location currentLocation = PositionUtils.getCurrentPosition(locationMenuClickListener.activity);
            DateTime dateTime = new DateTime();
            if (itemId == R.id.menu_take_location_as_start) {
                // Chosen location becomes the start and the current position the destination; the
                // next branch swaps the two.
                HistoryNavigation.openEntry(locationMenuClickListener.navigator, new JourneyRequest(location, currentLocation, dateTime));
            } else if (itemId == R.id.menu_take_location_as_destination) {
                HistoryNavigation.openEntry(locationMenuClickListener.navigator, new JourneyRequest(currentLocation, location, dateTime));
            } else if (itemId == R.id.menu_show_departure_arrival) {
                // Opens a departure/arrival request for the location at the current time, passing
                // true to RequestConfig.
                HistoryNavigation.openRequest(locationMenuClickListener.activity, locationMenuClickListener.navigator, locationMenuClickListener.state, new RequestConfig(location, dateTime, true));
            } else {
                return z;
            }
            return true;
        }
        return z;
    }

    /**
     * Kind 7: the fragment and stop serve the train-details branch of onMenuItemClick.
     */
    public GoogleMapActionHandler(MyTrainDetailsFragment myTrainDetailsFragment, Stop stop) {
        this.kind = 7;
        this.target = myTrainDetailsFragment;
        this.arg = stop;
    }

    /**
     * Kind 0: the camera task and the next callback serve onCameraUpdate.
     */
    public GoogleMapActionHandler(GoogleMapComponent.CameraUpdateTask cameraUpdateTask, AnimationCallback animationCallback) {
        this.kind = 0;
        this.target = cameraUpdateTask;
        this.arg = animationCallback;
    }

    /**
     * Kind 8: hands a UiTask built from the button and the settings item to
     * AppUtils.runOnUiThread.
     */
    public void refresh() {
        SettingsButton settingsButton = (SettingsButton) this.target;
        SettingsFragment.SettingsItem settingsItem = (SettingsFragment.SettingsItem) this.arg;
        AppUtils.runOnUiThread(new UiTask(settingsButton, settingsItem));
    }

    /**
     * Kind 8 pairing is read by refresh.
     */
    public GoogleMapActionHandler(SettingsButton settingsButton, SettingsFragment.SettingsItem settingsItem) {
        this.kind = 8;
        this.target = settingsButton;
        this.arg = settingsItem;
    }

    /**
     * Kind 5: the listener and location serve the location branch of onMenuItemClick.
     */
    public GoogleMapActionHandler(LocationMenuClickListener locationMenuClickListener, Location location) {
        this.kind = 5;
        this.target = locationMenuClickListener;
        this.arg = location;
    }

    /**
     * Kind 2 pairing is read by onStateChanged.
     */
    public GoogleMapActionHandler(StateScreen stateScreen, StateScreen.StateEntry stateEntry) {
        this.kind = 2;
        this.target = stateScreen;
        this.arg = stateEntry;
    }

    /**
     * Kind 6 pairing is read by accept.
     */
    public GoogleMapActionHandler(PushSubscriptionFragment.BaseSectionCallbacks baseSectionCallbacks, PushAboActions pushAboActions) {
        this.kind = 6;
        this.target = baseSectionCallbacks;
        this.arg = pushAboActions;
    }

    /**
     * Kind 4 pairing is read by onSelectionChanged, which casts arg to IntRequestOption.
     */
    public GoogleMapActionHandler(OptionViewBuilder optionViewBuilder, IntRequestOption intRequestOption) {
        this.kind = 4;
        this.target = optionViewBuilder;
        this.arg = intRequestOption;
    }

    /**
     * Kind 3 stores an OptionUiDefinition as arg instead of kind 4's IntRequestOption.
     */
    public GoogleMapActionHandler(OptionViewBuilder optionViewBuilder, OptionUiDefinition optionUiDefinition) {
        this.kind = 3;
        this.target = optionViewBuilder;
        this.arg = optionUiDefinition;
    }
}
