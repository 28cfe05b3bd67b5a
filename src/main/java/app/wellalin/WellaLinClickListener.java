/*
 * Handles the clicks on the station-table screen, with the action number picking the behaviour.
 * The actions open location or direction searches, locate the device, use the current position,
 * reset the time to now, open options, clear options or directions, and open the system permission
 * settings. Searches are pushed onto the screen's navigator with 7 and tagged with a request key
 * and an id: 600 for the start location and 700 for directions, matching the fallbacks
 * LocationResultListener uses. Every branch reads fields of the owning WellaLinScreen, so those
 * fields must be set before a click arrives.
 */
package app.wellalin;

import android.view.View;

import app.screens.LocationSearchScreen;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import app.format.BackgroundTasks;
import app.format.PositionTask;
import app.format.PositionUtils;

import app.config.AppConfig;

import app.journey.ErrorMessages;

import app.locationsearch.LocationSearchParams;
import app.options.OptionsScreen;
import app.base.BaseScreen;
import app.request2.RequestConfig;
import app.time.TimeModel;
import app.talnolor.utils.TalnolorUiUtils;

public final class WellaLinClickListener implements View.OnClickListener {

    public WellaLinClickListener(WellaLinScreen fragment, int action) {
        this.action = action;
        switch (action) {
            default:
                this.fragment = fragment;
                break;
        }
    }

    public final int action;

    public final WellaLinScreen fragment;

    @Override
    public final void onClick(View view) {
        // Both direction searches use 700 as their result id.
        Integer dirRadius = 700;
        WellaLinScreen fragment;
        switch (action) {
            case 0: {
                fragment = this.fragment;
                LocationSearchScreen locationSearch = new LocationSearchScreen();
                LocationSearchParams lsp = new LocationSearchParams();
                // Outside multi-station mode only stations can be picked, and the hint text
                // changes to match.
                lsp.setStationsOnly(!AppConfig.current.isMultiStationEnabled());
                lsp.showCurrentPosition = false;
                lsp.hint = fragment.getString(AppConfig.current.isMultiStationEnabled() ? R.string.haf_hint_station_multi_departure : R.string.haf_hint_station);
                // The search is prefilled with the current start location's name, or left empty
                // when none is set.
                lsp.text = fragment.getRequestParams().startLocation != null ? fragment.getRequestParams().startLocation.getName() : null;
                TalnolorUiUtils.setLocationSearchParameters(locationSearch, lsp, "wellaLinLocation", 600);
                locationSearch.setTitle(fragment.getString(R.string.haf_hint_station));
                ((ScreenNavigation) fragment.getNavigator()).push(locationSearch, 7);
                break;
            }
            case 1: {
                fragment = this.fragment;
                // The locate task runs on the background executor without a progress indicator and
                // with updateOnly set. LocateCallback receives the location input, the locate
                // button and the application context.
                PositionTask dsht = new PositionTask(fragment.getActivity(), fragment, null,
                        new WellaLinScreen.LocateCallback(fragment.locationInput, fragment.locateButton, fragment.requireContext().getApplicationContext()), 0);
                dsht.showProgress = false;
                dsht.updateOnly = true;
                BackgroundTasks.executor.execute(dsht);
                // The button is disabled once the task is queued; LocateCallback holds the same
                // button.
                fragment.locateButton.setEnabled(false);
                break;
            }
            case 2: {
                fragment = this.fragment;
                // Without location permission, a snackbar offers an action built with action 8,
                // which falls to default and opens the app's system permission settings.
                if (fragment.permissionsChecker.areAllPermissionsGranted()) {
                    Location position = PositionUtils.getCurrentPosition(view.getContext());
                    fragment.locationInput.listener = new WellaLinScreen.CurrentPositionListener(fragment.locationInput, fragment.currentPositionButton);
                    // The current position is set with id 600, the same id a start-location search
                    // result uses, and the position button is then disabled.
                    fragment.locationInput.setLocation(position, 600);
                    fragment.currentPositionButton.setEnabled(false);
                } else {
                    Snackbar snackbar = ErrorMessages.createSnackbar(fragment.rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.haf_permission_location_snackbar_action, new WellaLinClickListener(fragment, 8));
                    snackbar.show();
                }
                break;
            }
            case 3: {
                fragment = this.fragment;
                Webbug.trackEvent("wellalin-now-pressed");
                // A null time means now. Departure mode is also forced unless
                // REQUEST_NOW_ENABLES_DEPARTURE is set to false (it defaults to true).
                fragment.timeModel.setTime(null);
                if (AppConfig.current.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
                    fragment.departureArrivalModel.setDeparture(true);
                }
                TimeModel timeModel = fragment.timeModel;
                if (timeModel != null) {
                    timeModel.refresh();
                }
                break;
            }
            case 4: {
                fragment = this.fragment;
                Webbug.trackEvent("wellalin-options-pressed");
                // Depending on config, options open either as a stations-only direction search
                // with id 700 or as the options screen bound to the request holder.
                if (AppConfig.current.useDirectionSearchForOptions()) {
                    LocationSearchScreen locationSearch = new LocationSearchScreen();
                    LocationSearchParams lsp = new LocationSearchParams();
                    lsp.setStationsOnly(true);
                    lsp.hint = fragment.requireContext().getString(R.string.haf_hint_station);
                    TalnolorUiUtils.setLocationSearchParameters(locationSearch, lsp, "wellaLinDirection", dirRadius);
                    ((ScreenNavigation) fragment.getNavigator()).push(locationSearch, 7);
                } else {
                    OptionsScreen optionsScreen = new OptionsScreen(fragment.requestHolder);
                    ((ScreenNavigation) fragment.getNavigator()).push(optionsScreen, 7);
                }
                break;
            }
            case 5:
                this.fragment.requestHolder.resetOptions();
                break;
            case 6: {
                BaseScreen screen = this.fragment;
                // Unlike the options path, this direction search hides favourites; it shares the
                // key wellaLinDirection and id 700.
                LocationSearchScreen locationSearch = new LocationSearchScreen();
                LocationSearchParams lsp = new LocationSearchParams();
                lsp.showFavorites = false;
                lsp.setStationsOnly(true);
                TalnolorUiUtils.setLocationSearchParameters(locationSearch, lsp, "wellaLinDirection", dirRadius);
                ((ScreenNavigation) screen.getNavigator()).push(locationSearch, 7);
                break;
            }
            case 7: {
                fragment = this.fragment;
                RequestConfig request = (RequestConfig) fragment.requestHolder.getRequestParams();
                // The directions are cleared on the request read from the holder; the request is
                // then stored back and the screen is notified through onRequestChanged.
                request.directions = null;
                fragment.requestHolder.setRequestParams(request);
                fragment.onRequestChanged();
                break;
            }
            default:
                // Action 8, built by the permission snackbar, and any other unlisted value end up
                // here.
                AppUtils.openSystemPermissionSettingsForApp(this.fragment.requireContext());
        }
    }
}
