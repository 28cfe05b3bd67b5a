/*
 * The three kinds stored in HCIMessage's type field.
 */
package de.talnolor.hci.model;

public enum HCIMessageType {
    REM,
    HIM,
    TRAF;
}
