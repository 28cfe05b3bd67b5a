/*
 * Two values for HCIConnection.err, which is null when no value was set.
 */
package de.talnolor.hci.model;

public enum HCIConnectionError {
    WARN,
    EXP;
}
