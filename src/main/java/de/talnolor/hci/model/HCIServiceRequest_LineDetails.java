/*
 * Write-only request holding lineId and pid strings and a boxed reslvHimMsgs flag; each stays null
 * until set.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_LineDetails extends HCIServiceRequest {
    private String lineId;
    private String pid;
    private Boolean reslvHimMsgs;

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReslvHimMsgs(Boolean reslvHimMsgs) {
        this.reslvHimMsgs = reslvHimMsgs;
    }
}
