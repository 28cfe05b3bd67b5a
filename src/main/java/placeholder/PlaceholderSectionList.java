/*
 * Result list reporting one entry and no messages, with null request, filters and departure time.
 */
package placeholder;

import app.api.DateTime;
import app.api.ResultList;
import app.api.TimedJourney;

import app.request2.RequestConfig;

import de.talnolor.data.request.RequestError;

public class PlaceholderSectionList extends PlaceholderMessages implements ResultList {

	@Override
	public int size() {
		return 1;
	}

	@Override
	public RequestError getRequest() {
		return null;
	}

	@Override
	public TimedJourney get(int index) {
		// Every index returns the same shared section journey, even an index outside size.
		return PlaceholderValues.sectionJourney;
	}

	@Override
	public boolean isSorted() {
		return false;
	}

	@Override
	public RequestConfig getFilters() {
		return null;
	}

	@Override
	public DateTime getDepartureTime() {
		return null;
	}

	@Override
	public boolean isFiltered() {
		return false;
	}
}
