/*
 * Enum of three subscription states: ACTIVE, INACTIVE and EXPIRED.
 */
package de.talnolor.hci.model;

public enum HCISubscrStatus {
    ACTIVE,
    INACTIVE,
    EXPIRED;
}
