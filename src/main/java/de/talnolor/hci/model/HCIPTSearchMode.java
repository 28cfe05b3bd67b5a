/*
 * Two search mode constants, FRST and LAST, with no behaviour.
 */
package de.talnolor.hci.model;

public enum HCIPTSearchMode {
    FRST,
    LAST;
}
