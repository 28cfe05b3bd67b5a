package de.talnolor.data.request;

import java.io.Serializable;

/**
 * Outcome of a request: its error type (NONE when it went well), an optional text from the server
 * and an optional detail.
 */
public class RequestError implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ErrorType {
        NONE, UNKNOWN, CANCELLED, DEVICE_OFFLINE, RESPONSE_EMPTY, CGI_FAIL, P2W_FAILED,
        ONLINE_MATCH_FAILED, SOT_RECONSTRUCTION_FAILED, TRAINSEARCH_EMPTY_RESULT,
        REQUEST_SEARCHMODE_IMPOSSIBLE, H_12, H_9240
    }

    public final ErrorType type;
    public final String text;
    public String detail;

    public RequestError(ErrorType type, String text) {
        this.type = type;
        this.text = text;
    }

    public boolean isError() {
        return type != ErrorType.NONE;
    }

    @Override
    public String toString() {
        return type + (text != null ? ": " + text : "");
    }
}
