/*
 * Opens the details of one journey at a stop: accept builds a JourneyDetailsScreen from both
 * values and hands it to the navigator's showScreen with the argument 7.
 */
package app.actions;

import androidx.annotation.NonNull;

import app.screens.JourneyDetailsScreen;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

public final class JourneyStopActionImpl implements JourneyStopAction {
    public final ScreenNavigator handler;

    public JourneyStopActionImpl(ScreenNavigator handler) {
        this.handler = handler;
    }

    @Override
    public void accept(@NonNull Journey journey, Stop stop) {
        JourneyDetailsScreen screenNext = new JourneyDetailsScreen(journey, stop);
        handler.showScreen(screenNext, 7);
    }
}
