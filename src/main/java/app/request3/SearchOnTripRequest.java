/*
 * Exposes the on-trip search to TripRequestBuilder as both located and filterable.
 */
package app.request3;

import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;

public class SearchOnTripRequest extends HCIServiceRequest_SearchOnTrip implements LocatedRequest, FilterableRequest {
}
