/*
 * Adds nothing to HCIServiceResult_GenericTripSearch; all its fields and getters are inherited.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_PartialSearch extends HCIServiceResult_GenericTripSearch {
}
