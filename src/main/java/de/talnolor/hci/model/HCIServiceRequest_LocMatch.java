/*
 * A server request of kind LocMatch that holds one HCILocMatchInput, given through setInput.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_LocMatch extends HCIServiceRequest {
    private HCILocMatchInput input;

    public void setInput(HCILocMatchInput input) {
        this.input = input;
    }
}
