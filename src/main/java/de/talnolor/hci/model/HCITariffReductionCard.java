/*
 * Enumerates reduction card values; NONE is its only constant.
 */
package de.talnolor.hci.model;

public enum HCITariffReductionCard {
    NONE;
}
