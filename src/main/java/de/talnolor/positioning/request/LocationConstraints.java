package de.talnolor.positioning.request;

/**
 * Conditions a position must meet to answer a request.
 */
public enum LocationConstraints {
    /** Only a fresh fix counts, not the last known position. */
    CURRENT_POSITION
}
