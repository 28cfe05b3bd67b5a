/*
 * Turns a take-me-there action into a connection search towards the item's location. The
 * constructor picks a Starter from a config flag. CurrentLocationStarter starts from the current
 * position. PermissionAwareStarter does so only with location permission and an enabled location
 * service, and otherwise opens a start location search whose result returns under the key
 * takeMeThereLocationStarter to LocationSearchResultListener. Searches are opened by
 * startConnectionSearch via HistoryNavigation.openEntryWithMode.
 */
package app.itemactions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.api.DateTime;
import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.format.PositionUtils;
import app.talnolor.utils.TalnolorUiUtils;
import app.locationsearch.LocationSearchParams;
import app.screens.LocationSearchScreen;
import app.scope.FragmentResultListener;
import app.tracking.TakeMeThereTracker;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

public class TakeMeThereHandler implements TakeMeThereView.TakeMeThereListener {

    public final Context context;
    public final ScreenNavigator navigator;
    public final Starter starter;
    /**
     * Passed to HistoryNavigation.openEntryWithMode as its integration mode, so a value of 2 keeps
     * the new request's own time and bicycle option.
     */
    public final int requestCode;
    public final TakeMeThereTracker tracker;

    public TakeMeThereHandler(Context context, final ScreenNavigator navigator, LifecycleOwner lifecycleOwner, int requestCode) {
        this.context = context;
        this.navigator = navigator;
        this.requestCode = requestCode;
        // The result listener is registered only in the permission-aware case and is tied to the
        // lifecycle owner; the search screen is given the same key.
        if (AppConfig.current.getBoolean("TAKEMETHERE_ENTER_START_ON_MISSING_PERMISSION", true)) {
            starter = new PermissionAwareStarter();
            FragmentResultManager.INSTANCE.setResultListener("takeMeThereLocationStarter", lifecycleOwner, new LocationSearchResultListener());
        } else {
            starter = new CurrentLocationStarter();
        }
        tracker = new TakeMeThereTracker(context);
    }

    @Override
    public void onTakeMeThere(View view, TakeMeThereItem item) {
        starter.handleTakeMeThere(view, item);
        // The item is tracked after the starter runs, whichever starter was chosen.
        tracker.track(item);
    }

    public void startConnectionSearch(Location startLocation, Location destinationLocation) {
        // With REQUEST_NOW_SETS_NOW_MODE on, which is the default, the time is null; only when it
        // is off is the current DateTime fixed in the request.
        final DateTime requestTime = !AppConfig.current.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? new DateTime() : null;
        final JourneyRequest newRequest = new JourneyRequest(startLocation, destinationLocation, requestTime);

        HistoryNavigation.openEntryWithMode(navigator, newRequest, requestCode);
    }

    /**
     * A component capable of starting a connection search.
     */
    public interface Starter {

        void handleTakeMeThere(View view, TakeMeThereItem takeMeThereItem);
    }

    /**
     * Starts a connection search automatically with the current location as start.
     */
    public class CurrentLocationStarter implements Starter {

        @Override
        public void handleTakeMeThere(View view, TakeMeThereItem takeMeThereItem) {
            startConnectionSearch(PositionUtils.getCurrentPosition(context), takeMeThereItem.getLocation());
        }
    }

    /**
     * Starts a connection search automatically if permissions to access the current location are available
     * and the location service is enabled, otherwise starts the Start station search and uses its result as
     * start location for the connection search.
     */
    public class PermissionAwareStarter implements Starter {

        @Override
        public void handleTakeMeThere(View view, TakeMeThereItem takeMeThereItem) {
            LocationPermissionChecker locationPermissionChecker = new LocationPermissionChecker(context);
            if (locationPermissionChecker.areAllPermissionsGranted()
                    && LocationServiceFactory.getLocationService(context).isLocationServiceEnabled()) {
                startConnectionSearch(PositionUtils.getCurrentPosition(context), takeMeThereItem.getLocation());
            } else {
                // The target location's string form goes to the search screen together with the
                // result key takeMeThereLocationStarter.
                String targetLocation = takeMeThereItem.getLocation().getLocationAsString();
                LocationSearchScreen locationSearchScreen = new LocationSearchScreen();
                LocationSearchParams locationSearchScreenParameters = new LocationSearchParams();
                locationSearchScreenParameters.hint = context.getString(R.string.haf_hint_start);
                TalnolorUiUtils.setLocationSearchParameters(locationSearchScreen, locationSearchScreenParameters, "takeMeThereLocationStarter", targetLocation);
                navigator.showScreen(locationSearchScreen, 7);
            }
        }
    }

    /**
     * Listens to result delivery of the start station search and starts a connection search with
     * the returned location as start.
     */
    public class LocationSearchResultListener implements FragmentResultListener {

        @Override
        public void onFragmentResult(String key, Bundle result) {
            // The start comes from LocationSearch.ResultLocation and the destination from
            // LocationSearch.ResultId, both strings turned into locations by createLocation.
            String lastSelectedLocation = result.getString("LocationSearch.ResultLocation");
            Location startLocation = Location.createLocation(lastSelectedLocation);
            String confirmedInput = result.getString("LocationSearch.ResultId");
            Location destinationLocation = Location.createLocation(confirmedInput);
            // Without a start location nothing is searched; a null destination is not checked
            // here.
            if (startLocation != null) {
                startConnectionSearch(startLocation, destinationLocation);
            }
        }
    }
}
