/*
 * Static helpers that open a chosen history entry or request. openEntryWithMode merges the entry
 * with the request held in JourneyRequestStore and stores the result as the current request. It
 * then either reconfigures the current ConfigurableScreen or shows a new one, and openEntry calls
 * it with the configured integration mode. openRequest instead hands a RequestConfig to a
 * WellaLinLauncher made by the component factory, with option flags derived from the integration
 * mode.
 */
package app.itemactions;

import android.app.Activity;

import app.base.BaseScreen;
import app.config.AppComponentFactory;
import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.connectionservice.JourneyRequestStore;
import app.factory.ComponentFactories;
import app.factory.ComponentFactory;
import app.planner.ConfigurableScreen;
import app.planner.ScreenConfiguration;
import app.request.RequestParams;
import app.request2.RequestConfig;
import app.state.ScreenState;
import app.wellalin.WellaLinLauncher;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.ScreenOptions;

public class HistoryNavigation {

    public static void openEntry(ScreenNavigator navigator, JourneyRequest request) {
        openEntryWithMode(navigator, request, AppConfig.current.getIntegrationMode());
    }

    public static void openEntryWithMode(
            ScreenNavigator navigator,
            JourneyRequest request,
            int integrationMode
    ) {
        // Mode 2 skips this step, so the entry keeps its own time and bicycle option, while every
        // other mode overwrites them with the stored values.
        if (integrationMode != 2) {
            // keep the already stored request time and bicycle option
            RequestParams store = JourneyRequestStore.getCurrentRequest();
            request.setRequestTimeChecked(store.requestTime, false);
            request.bicycleDeparture = store.bicycleDeparture;
        }

        // Mode 3 hides the depart option; this reads the configured mode, not the integrationMode
        // parameter.
        boolean showDepartOption = AppConfig.current.getIntegrationMode() != 3;
        boolean showProductOption = ScreenOptions.getInstance().isProductOptionEnabled();

        // The current screen is read once here, and both later branches test it for
        // ConfigurableScreen.
        BaseScreen nextScreen = navigator.getCurrentScreen(true);

        // without stored request options only the locations of the entry are taken over
        if (!MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) && nextScreen instanceof ConfigurableScreen) {
            JourneyRequest currentRequest = JourneyRequestStore.getCurrentRequest();
            currentRequest.startLocation = request.startLocation;
            currentRequest.target = request.target;
            currentRequest.setViaLocations(request.viaLocations);
            // From here on the stored request object itself is changed and stored again, so its
            // own time and options stay and only start, target and vias come from the entry.
            request = currentRequest;
        }

        // The request is stored whether the screen is then reconfigured or newly shown.
        JourneyRequestStore.setCurrentRequest(request);

        //prepare config
        final ConfigurableScreen.Builder scb = new ConfigurableScreen.Builder();
        ScreenConfiguration configuration = scb.configuration;
        configuration.showDepartOption = showDepartOption;
        configuration.showProductOption = showProductOption;

        // An existing ConfigurableScreen is updated in place; otherwise the builder shows a new
        // one.
        if (nextScreen instanceof ConfigurableScreen) {
            ConfigurableScreen screen = (ConfigurableScreen) nextScreen;
            screen.applyConfiguration(configuration);
        } else {
            scb.show(navigator, false);
        }
    }

    public static void openRequest(Activity activity, ScreenNavigator navigator, ScreenState state, RequestConfig requestConfig) {
        boolean showDepartOption = AppConfig.current.getIntegrationMode() != 3;
        boolean showProductOption = ScreenOptions.getInstance().isProductOptionEnabled();
        // For example, mode 2 gives showDepartOption true and showOptions false, and mode 3 gives
        // showDepartOption false and showOptions true.
        boolean showOptions = AppConfig.current.getIntegrationMode() != 2;

        ComponentFactory config = ComponentFactories.get();
        // The casts require the factory to be an AppComponentFactory whose launcher is a
        // WellaLinLauncher; otherwise a ClassCastException is thrown.
        WellaLinLauncher launcher = (WellaLinLauncher) ((AppComponentFactory) config).createLauncher(activity, navigator, state);
        launcher.openWellaLin(requestConfig, showDepartOption, showProductOption, showOptions);
    }
}
