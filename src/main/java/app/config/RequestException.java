/*
 * Checked exception pairing a request failure message with its integer status code.
 */
package app.config;

public final class RequestException extends Exception {
    public int statusCode;
    public String message;

    public RequestException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;
    }
}
