/*
 * Adds nothing to HCIServiceResult_GenericTripSearch and is read through its inherited getters.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_TripSearch extends HCIServiceResult_GenericTripSearch {
}
