package de.talnolor.location;

/**
 * What a location screen opens with: the departures, the arrivals, or the station's info.
 */
public enum StationTableMode {
    DEPARTURE, ARRIVAL, INFO
}
