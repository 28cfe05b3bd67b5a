/*
 * Enumerates five traveller types: E, K, J, Y and S.
 */
package de.talnolor.hci.model;

public enum HCITariffTravellerType {
    E,
    K,
    J,
    Y,
    S;
}
