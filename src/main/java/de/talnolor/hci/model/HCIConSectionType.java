/*
 * Eleven section kinds, the values of HCIConSection.type.
 */
package de.talnolor.hci.model;

public enum HCIConSectionType {
    JNY,
    WALK,
    TRSF,
    BIKE,
    KISS,
    PARK,
    TAXI,
    CHKI,
    CHKO,
    DEVI,
    TETA;
}
