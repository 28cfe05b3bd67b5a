/*
 * Four single-letter reservation state values with no behaviour.
 */
package de.talnolor.hci.model;

public enum HCIReservationState {
    F,
    S,
    B,
    N;
}
