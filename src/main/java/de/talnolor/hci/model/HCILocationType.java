/*
 * Seven location kinds stored in HCILocation's type field.
 */
package de.talnolor.hci.model;

public enum HCILocationType {
    S,
    A,
    P,
    C,
    HL,
    MCP,
    ALL;
}
