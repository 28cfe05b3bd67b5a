/*
 * Indexed, sized list of TimedJourney results with sort and filter flags, request error, departure
 * time and filters.
 */
package app.api;

import app.request2.RequestConfig;
import de.talnolor.data.request.RequestError;

public interface ResultList extends MessageSource {

    TimedJourney get(int index);

    int size();

    boolean isSorted();

    boolean isFiltered();

    RequestError getRequest();

    DateTime getDepartureTime();

    RequestConfig getFilters();
}
