/*
 * Lists the seven modes accepted by HCIServiceRequest_JourneyGeoPos.setTrainPosMode.
 */
package de.talnolor.hci.model;

public enum HCIJourneyTrainPosMode {
    CALC,
    REPORT_ONLY,
    CALC_ONLY,
    CALC_REPORT,
    CALC_FOR_REPORT,
    CALC_FOR_REPORT_START,
    REPORT_ONLY_WITH_STOPS;
}
