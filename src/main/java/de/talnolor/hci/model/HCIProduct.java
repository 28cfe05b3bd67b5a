/*
 * Describes one product with identifying strings, boxed cls, icoX and oprX values, a nested
 * HCIProductContext and HCIProductStatus, and a message list. It offers only getters; the two
 * nested objects stay null until written, while msgL starts empty and getMsgL() returns that same
 * list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIProduct {
    private String pid;
    private String name;
    private String nameS;
    private String number;
    private Integer cls;
    private Integer icoX;
    private Integer oprX;
    private HCIProductContext prodCtx;
    private HCIProductStatus stat;
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getNameS() {
        return nameS;
    }

    public String getNumber() {
        return number;
    }

    public Integer getCls() {
        return cls;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getOprX() {
        return oprX;
    }

    public HCIProductContext getProdCtx() {
        return prodCtx;
    }

    public HCIProductStatus getStat() {
        return stat;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
