/*
 * Read-only message with hid, head and text strings and an Integer prio that is null, not 0, when
 * absent.
 */
package de.talnolor.hci.model;

public class HCIHimMessage {
    private String hid;
    private String head;
    private String text;
    private Integer prio;

    public String getHid() {
        return hid;
    }

    public String getHead() {
        return head;
    }

    public String getText() {
        return text;
    }

    public Integer getPrio() {
        return prio;
    }
}
