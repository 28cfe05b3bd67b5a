/*
 * Pairs a text with a trfCtx string; both have getters only.
 */
package de.talnolor.hci.model;

public class HCITariffVariant {
    private String text;
    private String trfCtx;

    public String getText() {
        return text;
    }

    public String getTrfCtx() {
        return trfCtx;
    }
}
