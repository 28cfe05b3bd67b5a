/*
 * Result subtype wrapping one HCISubscrDetails, null until assigned, with a getter only.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SubscrDetails extends HCIServiceResult {
    private HCISubscrDetails details;

    public HCISubscrDetails getDetails() {
        return details;
    }
}
