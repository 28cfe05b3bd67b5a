/*
 * Declares what a journey product exposes: origin, destination, stop list, display styles,
 * frequency, handle, position, image urls and problem state. It also declares two asynchronous
 * operations, loading the stop sequence and reloading the journey, each run through a TaskFactory
 * and reported to a callback.
 */
package de.talnolor.data;

import java.util.List;

import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.loader.TaskFactory;
import app.reload.ReloadCallback;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * A journey (one run of a line) with its ends, stops, styles and state.
 */
public interface Journey extends Product {
    JourneyDetails getAllStops();

    String getDestination();

    LineDescriptor getDetailStyle();

    JourneyList getFrequency();

    JourneyHandle getHandle();

    List<String> getImageUrls();

    String getLineNumberFromContext();

    String getOrigin();

    LineDescriptor getOverviewStyle();

    GeoPoint getPosition();

    TalnolorDataTypes.ProblemState getProblemState();

    boolean hasStopSequenceLoaded();

    boolean isAllStopsAvailable();

    boolean isSubscribable();

    void loadStopSequence(TaskFactory loader, LoadDataCallback callback);

    void reload(TaskFactory loader, ReloadCallback callback);
}
