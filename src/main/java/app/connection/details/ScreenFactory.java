/*
 * Builds the screen for an interval push subscription, together with the object that receives its
 * bind and unbind callbacks for journey requests.
 */
package app.connection.details;

import app.config.AppConfig;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.ui.planner.screen.ConnectionResultScreen;
import app.connectionservice.JourneyRequest;
import app.base.BaseScreen;

public final class ScreenFactory {
    public static class ScreenPair {
        public final PushAboCallback<JourneyRequest> presenter;
        public final BaseScreen screen;

        public ScreenPair(PushAboCallback<JourneyRequest> presenter, BaseScreen screen) {
            this.presenter = presenter;
            this.screen = screen;
        }
    }

    public static ScreenPair createScreen(IntervalPushAbo abo) {
        ConnectionResultScreen details = new ConnectionResultScreen(null, false);
        // With USE_UNIFIED_PLANNER, the result screen is switched to unified mode and wrapped
        // below a request screen, so the pair shows the wrapper but binds the inner result screen.
        // Otherwise one object fills both roles.
        if (AppConfig.current.getBoolean("USE_UNIFIED_PLANNER", false)) {
            details.setUnifiedPlanner(true);
            CombinedRequestResultScreen combinedScreen = new CombinedRequestResultScreen(details);
            return new ScreenPair(details, combinedScreen);
        }
        return new ScreenPair(details, details);
    }
}
