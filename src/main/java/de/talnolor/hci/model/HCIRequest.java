/*
 * Top-level request assembled only through setters: version, language, auth, client, extension, a
 * list of service request frames and three boxed index values; with no getters, its fields can be
 * read only reflectively.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIRequest {
    private HCIVersion ver;
    private String lang;
    private HCIAuth auth;
    private HCIClient client;
    private HCIExtension ext;
    /**
     * setSvcReqL stores the caller's list itself, so later edits to that list show here, and null
     * replaces the empty default.
     */
    private List<HCIServiceRequestFrame> svcReqL = new ArrayList<>();
    private Integer graphIdx;
    private Integer subGraphIdx;
    private Integer viewIdx;

    public void setVer(HCIVersion ver) {
        this.ver = ver;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAuth(HCIAuth auth) {
        this.auth = auth;
    }

    public void setClient(HCIClient client) {
        this.client = client;
    }

    public void setExt(HCIExtension ext) {
        this.ext = ext;
    }

    public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL) {
        this.svcReqL = svcReqL;
    }

    public void setGraphIdx(Integer graphIdx) {
        this.graphIdx = graphIdx;
    }

    public void setSubGraphIdx(Integer subGraphIdx) {
        this.subGraphIdx = subGraphIdx;
    }

    public void setViewIdx(Integer viewIdx) {
        this.viewIdx = viewIdx;
    }
}
