/*
 * The two values of HCIDrawableLineStyle.type, with no lookup method.
 */
package de.talnolor.hci.model;

public enum HCIDrawableLineStyleType {
    SOLID,
    DOT;
}
