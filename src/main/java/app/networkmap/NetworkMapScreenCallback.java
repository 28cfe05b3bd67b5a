package app.networkmap;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.livemap.NetworkMap;
import app.ui.UiHelper;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

/**
 * Told by the network map screen whether its map could be shown. A shown map becomes the list's
 * selected item (deleting it closes the screen); a failure shows a snackbar on the list.
 */
public final class NetworkMapScreenCallback implements LoadDataCallback {
    public final LineNetworkOverviewFragment fragment;
    public final NetworkMap networkMap;

    public NetworkMapScreenCallback(LineNetworkOverviewFragment fragment, NetworkMap networkMap) {
        this.fragment = fragment;
        this.networkMap = networkMap;
    }

    @Override
    public void onLoadingComplete() {
        fragment.selectedItem = networkMap;
    }

    @Override
    public void onLoadingError(RequestError error) {
        View view = fragment.getView();
        if (view != null && fragment.isAdded()) {
            UiHelper.makeSnackbar(view, UiHelper.getErrorText(fragment.requireContext(), error), Snackbar.LENGTH_LONG).show();
        }
    }
}
