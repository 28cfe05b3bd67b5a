/*
 * One history entry with three strings, date, msg and received, exposed only through getters and
 * stored without parsing.
 */
package de.talnolor.hci.model;

public class HCISubscrEventRT {
    private String date;
    private String msg;
    private String received;

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public String getReceived() {
        return received;
    }
}
