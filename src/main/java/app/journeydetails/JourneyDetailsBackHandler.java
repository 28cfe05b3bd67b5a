package app.journeydetails;

import app.navigation.BackActionHandler;
import app.screens.JourneyDetailsScreen;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

/**
 * Back on the journey details: while the map shows, back returns to the stop list; otherwise the
 * screen is left.
 */
public class JourneyDetailsBackHandler extends BackActionHandler {
    public final Journey journey;
    public final Stop stop;

    public JourneyDetailsBackHandler(final JourneyDetailsScreen screen, Journey journey, Stop stop) {
        super(screen, new BackAction() {
            @Override
            public boolean run() {
                if (screen.showingMap && screen.detailsFragment != null) {
                    screen.showFragment(screen.detailsFragment, true);
                    return true;
                }
                return false;
            }
        });
        this.journey = journey;
        this.stop = stop;
    }
}
