/*
 * Ten error codes read through HCIResult.getErr(), OK among them.
 */
package de.talnolor.hci.model;

public enum HCIServiceError {
    OK,
    FAIL,
    PARAMETER,
    H9380,
    H890,
    H895,
    H892,
    LOCATION,
    NO_MATCH,
    SERVER_ERROR;
}
