/*
 * One String data field, returned as stored with no decoding.
 */
package de.talnolor.hci.model;

public class HCIGeoData {
    private String data;

    public String getData() {
        return data;
    }
}
