/*
 * Result subtype returning one userId string through a getter only.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SubscrUserCreate extends HCIServiceResult {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
