/*
 * The two modes HCIServiceRequest_SearchOnTrip.setSotMode accepts for a search.
 */
package de.talnolor.hci.model;

public enum HCISearchOnTripMode {
    JI,
    NORMAL;
}
