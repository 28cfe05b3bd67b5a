/*
 * The two values HCIRequestConfig.setPolyEnc accepts for a frame's config.
 */
package de.talnolor.hci.model;

public enum HCIPolylineEncoding {
    GPA,
    DLT;
}
