package app.planner;

import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;

import app.base.BaseScreen;

/**
 * A planner screen that takes a new configuration while it is shown.
 */
public interface ConfigurableScreen {
    void applyConfiguration(ScreenConfiguration configuration);

    /**
     * Opens the planner with a request: the request becomes the current one, and the planner on
     * top of the planner stack is reconfigured, or a new one is shown.
     */
    class Builder {
        public JourneyRequest request;
        public final ScreenConfiguration configuration = new ScreenConfiguration();

        public Builder() {
        }

        /** A builder opening the planner with the request (station info). */
        public Builder(JourneyRequest request) {
            this.request = request;
        }

        public void show(ScreenNavigator navigator, boolean newStack) {
            if (request != null) {
                ConnectionService.setRequest(request);
            }
            BaseScreen current = navigator.getCurrentScreen(true);
            if (current instanceof ConfigurableScreen && navigator.getCurrentAction() == ConnectionSearch.INSTANCE) {
                ((ConfigurableScreen) current).applyConfiguration(configuration);
                return;
            }
            BaseScreen planner = ConnectionSearch.INSTANCE.createScreen();
            navigator.showScreen(planner, ConnectionSearch.INSTANCE, newStack ? 12 : configuration.flags);
            ((ConfigurableScreen) planner).applyConfiguration(configuration);
        }
    }
}
