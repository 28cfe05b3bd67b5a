package app.locationsearch;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;

import java.util.List;

/** Receives the outcome of a {@link LocationSearchRequest}, on the UI thread. */
public interface LocationSearchListener {
    void onLocationsFound(List<Location> locations);

    void onFinished();

    void onCancelled();

    void onError(RequestError error);
}
