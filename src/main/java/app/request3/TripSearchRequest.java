/*
 * Exposes the trip search to TripRequestBuilder as both located and filterable.
 */
package app.request3;

import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

public class TripSearchRequest extends HCIServiceRequest_TripSearch implements LocatedRequest, FilterableRequest {
}
