/*
 * Lists the three values a HCITariffRef type can take: FS, F and T.
 */
package de.talnolor.hci.model;

public enum HCITariffRefType {
    FS,
    F,
    T;
}
