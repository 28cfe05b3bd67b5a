/*
 * One reconstruction entry with a ctx string, a date and an HCIReconstructionBehaviour; ctx is the
 * only field that can also be read back.
 */
package de.talnolor.hci.model;

public class HCIReconstruction {
    private String ctx;
    private String date;
    private HCIReconstructionBehaviour rBhv;

    public String getCtx() {
        return ctx;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRBhv(HCIReconstructionBehaviour rBhv) {
        this.rBhv = rBhv;
    }
}
