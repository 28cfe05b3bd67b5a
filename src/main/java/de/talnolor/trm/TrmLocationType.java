/*
 * A location kind that has a single constant, DESTINATION.
 */
package de.talnolor.trm;

public enum TrmLocationType {
    DESTINATION
}
