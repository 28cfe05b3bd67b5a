package app.actions;

import androidx.annotation.NonNull;

import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

/**
 * Interface for handling a single journey at a given stop.
 */
public interface JourneyStopAction {
    /**
     * Called with the chosen journey; the stop is not marked non-null and may be absent.
     */
    void accept(@NonNull Journey journey, Stop stop);
}
