/*
 * Same shape as the user create result: a single userId with a getter only.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SubscrUserUpdate extends HCIServiceResult {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
