/*
 * Enum naming three shape type constants: R, C and RES.
 */
package de.talnolor.hci.model;

public enum HCIShapeType {
    R,
    C,
    RES;
}
