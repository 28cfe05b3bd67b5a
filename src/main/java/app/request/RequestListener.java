package app.request;

import de.talnolor.data.request.RequestError;

/**
 * Base interface for a request listener that provides feedback about the current state of a request.
 */
public interface RequestListener
{

    /**
     * Called when this request was just started.
     */
    void onStart();

    /**
     * Called with the response of this request.
     *
     * @param result the request error
     */
    void onResponse(RequestError result);

    /**
     * Called when this request has finished.
     */
    void onFinish();

}
