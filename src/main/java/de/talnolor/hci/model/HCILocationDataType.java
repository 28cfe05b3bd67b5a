/*
 * The two kinds an HCILocationData entry can be set to.
 */
package de.talnolor.hci.model;

public enum HCILocationDataType {
    DEP,
    ARR;
}
