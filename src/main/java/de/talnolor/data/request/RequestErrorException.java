package de.talnolor.data.request;

/**
 * Carries a RequestError through code that reports failures by throwing.
 */
public class RequestErrorException extends Exception {
    private static final long serialVersionUID = 1L;
    public final RequestError error;

    public RequestErrorException(RequestError error) {
        super(error.text);
        this.error = error;
    }
}
