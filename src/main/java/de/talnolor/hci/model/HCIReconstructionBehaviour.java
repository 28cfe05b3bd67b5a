/*
 * Holds the single value AR, set through HCIReconstruction.setRBhv.
 */
package de.talnolor.hci.model;

public enum HCIReconstructionBehaviour {
    AR;
}
