/*
 * The two tag values an HCIMessage tag list can hold.
 */
package de.talnolor.hci.model;

public enum HCIMessageTagType {
    RES_GEO_FLY_WEB,
    RES_JNY_DTL;
}
