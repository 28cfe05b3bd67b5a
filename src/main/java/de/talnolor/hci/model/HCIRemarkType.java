/*
 * Six single-letter kinds held by HCIRemark's type field.
 */
package de.talnolor.hci.model;

public enum HCIRemarkType {
    A,
    I,
    H,
    M,
    C,
    D;
}
