package app.tripsearch;

import app.base.BaseScreen;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;
import app.planner.ConfigurableScreen;
import app.planner.ScreenConfiguration;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;

/**
 * Opens the trip planner of a navigation with a journey request.
 */
public class JourneyService {
    public final ScreenNavigator navigator;

    public JourneyService(ScreenNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The request becomes the planner's current one and a planner shows it with the configuration:
     * a modal one on top of the current screen (back returns there), else in the planner's stack.
     */
    public void requestJourney(JourneyRequest request, ScreenConfiguration configuration) {
        ConnectionService.setRequest(request);
        BaseScreen planner = ConnectionSearch.INSTANCE.createScreen();
        if (configuration.modal) {
            navigator.showScreen(planner, configuration.flags);
        } else {
            navigator.showScreen(planner, ConnectionSearch.INSTANCE, configuration.flags);
        }
        ((ConfigurableScreen) planner).applyConfiguration(configuration);
    }
}
