package app.api;

import app.loader.TaskFactory;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Common base of a journey's details and a connection section: the trip result (route) attached
 * to it and the loading of further data.
 */
public interface SectionBase {
    TripResult getResult();

    void setResult(TripResult result);

    void loadData(TaskFactory loader, LoadDataCallback callback);
}
