/*
 * Checked exception carrying a numeric network status code and the message of a failed request;
 * the enum-based constructor converts through value() to the int form.
 */
package app.config;

import de.talnolor.data.TalnolorDataTypes;

public final class NetworkStatusException extends Exception {
    private static final long serialVersionUID = -2984400438190360330L;
    /**
     * Public, mutable status code that catch handlers read directly.
     */
    public int statusCode;
    public String message;

    public NetworkStatusException(TalnolorDataTypes.NetworkStatuscodes statusCode, String message, String reqStr) {
        this(statusCode.value(), message, reqStr);

    }

    public NetworkStatusException(int statusCode, String message, String reqStr) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;
        int index = reqStr.indexOf('?');
        if (index > 0) {
            reqStr.substring(0, index);
        }
    }
}
