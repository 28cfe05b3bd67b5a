/*
 * Enum with two comfort classes, FIRST and SECOND, listed in fare filter properties.
 */
package de.talnolor.hci.model;

public enum HCITariffComfortClass {
    FIRST,
    SECOND;
}
