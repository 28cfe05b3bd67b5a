/*
 * Read-only record: name, groupid and webview strings, two Integer fields icoX and urlX that stay
 * null when absent, and a message list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIEvent {
    private String name;
    private String groupid;
    private Integer icoX;
    private Integer urlX;
    private String webview;
    /**
     * Empty on a fresh instance.
     */
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getGroupid() {
        return groupid;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getUrlX() {
        return urlX;
    }

    public String getWebview() {
        return webview;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
