package app.journey;

import de.talnolor.data.Journey;

/** Told when a journey was loaded again (its stops or realtime changed). */
public interface JourneyUpdateCallback {
    void onJourneyUpdated(Journey journey);
}
