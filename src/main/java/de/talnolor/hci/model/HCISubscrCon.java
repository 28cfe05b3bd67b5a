/*
 * Plain holder of five strings, each with a getter and a setter and no checks, so empty or null
 * values pass through unchanged. The same type is nested both in HCIServiceRequest_SubscrCreate
 * and in HCISubscrDetails, so one object form serves the create request and the stored details.
 */
package de.talnolor.hci.model;

/**
 * A connection subscription: its reconstruction context, checksums and the connection (in the app's stored form).
 */
public class HCISubscrCon {
    private String ctxRecon;
    private String checksum;
    private String checksumAnyDay;
    private String connection;
    private String reqParams;

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getChecksumAnyDay() {
        return checksumAnyDay;
    }

    public void setChecksumAnyDay(String checksumAnyDay) {
        this.checksumAnyDay = checksumAnyDay;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getReqParams() {
        return reqParams;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }
}
