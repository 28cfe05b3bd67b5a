/*
 * Callbacks that receive a search's result list for later or earlier loads.
 */
package app.request2;

import app.api.ResultList;
import app.request.RequestListener;

public interface SearchResultListener extends RequestListener {
    void onLaterResults(ResultList results);

    void onEarlierResults(ResultList results);
}
