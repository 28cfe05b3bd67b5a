/*
 * Lets TripRequestBuilder fill a partial search through FilterableRequest only.
 */
package app.request3;

import de.talnolor.hci.model.HCIServiceRequest_PartialSearch;

public class PartialSearchRequest extends HCIServiceRequest_PartialSearch implements FilterableRequest {
}
