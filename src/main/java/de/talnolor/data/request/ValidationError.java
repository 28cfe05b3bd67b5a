package de.talnolor.data.request;

/**
 * Result of checking a request's input before it is sent (VALID when it can be sent).
 */
public enum ValidationError {
    VALID, INCOMPLETE, INCOMPLETE_START, INCOMPLETE_TARGET, INCOMPLETE_START_TARGET,
    INCOMPLETE_STATION, NAMED_LOCATION_UNKNOWN, MODE_INCOMPATIBLE, CANCELLED, EQUIVALENT_INPUT,
    EQUIVALENT_INPUT_STATION_TABLE
}
