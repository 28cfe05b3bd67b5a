package de.talnolor.positioning;

/**
 * Told of the outcome of a location request.
 */
public interface ILocationServiceListener {

    enum ErrorType {
        /** No location provider is switched on. */
        ERR_NO_PROVIDER,
        /** The providers give no position. */
        ERR_NOT_AVAILABLE,
        /** The location service can't be used. */
        ERR_NO_SERVICE,
        /** The app may not read the position. */
        PERMISSION_DENIED
    }

    void onLocationFound(GeoPositioning position);

    void onError(ErrorType errorType);

    /** No position came within the request's timeout. */
    void onTimeout();
}
