/*
 * Enumerates four values: DEP, ARR and their _MAST variants.
 */
package de.talnolor.hci.model;

public enum HCIWellaLinType {
    DEP,
    ARR,
    DEP_MAST,
    ARR_MAST;
}
