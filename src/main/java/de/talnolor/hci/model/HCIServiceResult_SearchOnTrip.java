/*
 * Identical in shape to HCIServiceResult_GenericTripSearch, adding no fields or methods of its
 * own.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SearchOnTrip extends HCIServiceResult_GenericTripSearch {
}
