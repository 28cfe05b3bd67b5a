package app.navigation;

import app.request2.RequestConfig;

/**
 * Opens the station board of a request, optionally with the station search.
 */
public interface WellaLinOpener {

    void showWellaLin(RequestConfig requestParams, boolean showLocationSearch);
}
