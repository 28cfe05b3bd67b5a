/*
 * Contract for a request screen: observed expanded and searching state, refresh, reset.
 */
package app.connection.details;

import androidx.lifecycle.LiveData;

public interface RequestScreenState {
    LiveData<Boolean> observeExpanded();

    LiveData<Boolean> observeSearching();

    void onRefresh();

    void onReset();
}
