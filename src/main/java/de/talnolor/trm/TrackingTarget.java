package de.talnolor.trm;

/** Screens a TrackerInfo can name. */
public enum TrackingTarget {
    CONNECTION_REQUEST,
    JOURNEY_DETAILS
}
