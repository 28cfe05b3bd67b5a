/*
 * Opens the station table for a given request, either inside the combined departures screen or as
 * a WellaLinScreen. When the navigator's current screen is already the right type, it is reused.
 * The request is passed on as a new RequestConfig built from the given one. showWellaLin is the
 * interface entry point and calls openWellaLin with both startOnline and resetTime false.
 */
package app.wellalin;

import de.talnolor.app.ScreenHost;

import android.app.Activity;

import de.talnolor.app.Navigator;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.utils.AppUtils;

import app.connection.details.CombinedDepartureScreen;
import app.config.AppConfig;
import app.navigation.WellaLinOpener;
import app.request.RequestParams;
import app.base.BaseScreen;
import app.request2.RequestConfig;

import org.jetbrains.annotations.NotNull;

/**
 * Launches a WellaLin.
 */
public class WellaLinLauncher implements WellaLinOpener {

    public final Activity activity;
    public final Navigator navigation;
    public final ScreenHost config;

    public WellaLinLauncher(Activity activity, Navigator navigation, ScreenHost config) {
        this.activity = activity;
        this.navigation = navigation;
        this.config = config;
    }

    @Override
    public void showWellaLin(@NotNull RequestConfig requestParams, boolean showLocationSearch) {
        openWellaLin(requestParams, showLocationSearch, false, false);
    }

    public void openWellaLin(RequestConfig requestParams, boolean showLocationSearch, boolean startOnline, boolean resetTime) {
        BaseScreen baseScreen = navigation.getCurrentScreen(true);
        // Combined departures are used when configured, except when the current navigation action
        // is already the station table; the plain screen is used then.
        if (AppConfig.current.useCombinedDepartures() && navigation.getCurrentAction() != StationTable.INSTANCE) {
            CombinedDepartureScreen combinedConnectionsScreen = baseScreen instanceof CombinedDepartureScreen ? (CombinedDepartureScreen) baseScreen : new CombinedDepartureScreen();
            navigation.showScreen(combinedConnectionsScreen, CombinedConnectionDeparture.INSTANCE, 12);
            // The search is set on the combined screen after it is shown, with the host config and
            // all three flags passed through.
            combinedConnectionsScreen.setStationTableSearch(new RequestConfig(requestParams), config, showLocationSearch, startOnline, resetTime);
        } else {
            WellaLinScreen wellaLinScreen = baseScreen instanceof WellaLinScreen ? (WellaLinScreen) baseScreen : new WellaLinScreen();
            RequestParams rb = new RequestConfig(requestParams);
            if (resetTime) {
                // With resetTime, the new request takes the time held by the target screen's
                // current request, with false as the second argument. For a newly created screen,
                // that is whatever its initial request carries.
                rb.setRequestTimeChecked(wellaLinScreen.getRequestParams().requestTime, false);
            }
            // The request is stored in the screen's holder before the screen is shown.
            wellaLinScreen.requestHolder.setRequestParams(rb);
            if (showLocationSearch) {

                if (AppUtils.isTablet(activity.getApplicationContext())) {
                    navigation.showScreen(wellaLinScreen, StationTable.INSTANCE, 12);
                } else {
                    navigation.showScreen(wellaLinScreen, StationTable.INSTANCE, 12);
                }
                // The search starts only after the screen has been shown, and is tagged with the
                // station-table action.
                wellaLinScreen.search(activity, navigation, config, startOnline, StationTable.INSTANCE);
            } else {
                navigation.showScreen(wellaLinScreen, StationTable.INSTANCE, 12);
            }
        }
    }
}
