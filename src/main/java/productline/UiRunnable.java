/*
 * Adds or removes a row's preview map screen through the activity's fragment manager. Kind 0 also
 * creates the map state holder for the row's connection and sets up the preview's click listener
 * and description.
 */
package productline;

import androidx.fragment.app.FragmentManager;

import app.maps.tiles.ZoomMode;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.ProductLineView;

/**
 * Kind 0 puts the preview map screen into the row's preview container and shows the connection
 * on it; kind 1 takes the preview map out again.
 */
public final class UiRunnable implements Runnable {

    public final ProductLineView view;
    public final int kind;

    public UiRunnable(ProductLineView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Without a map screen, there is nothing to add or remove.
        if (view.mapScreen == null) {
            return;
        }
        FragmentManager manager = view.getFragmentActivity().getSupportFragmentManager();
        if (kind == 0) {
            // Skipped when the screen is already added or when the row has no view with the
            // preview id.
            if (!view.mapScreen.isAdded() && view.findViewById(view.walkPreviewId) != null) {
                // commitAllowingStateLoss lets the change run even after the activity has saved
                // its state.
                manager.beginTransaction().replace(view.walkPreviewId, view.mapScreen).commitAllowingStateLoss();
                MapViewModel viewModel = MapViewModel.forScreen((androidx.fragment.app.FragmentActivity) view.getFragmentActivity(), view.mapScreen);
                view.mapViewModelState = viewModel.createStateHolder(view.connection, ZoomMode.ZOOM);
                if (view.mapWalkPreview != null) {
                    view.mapWalkPreview.setOnClickListener(view.previewMapClickListener);
                    view.mapWalkPreview.setContentDescription(view.previewMapContentDescription);
                }
            }
        } else if (view.mapScreen.isAdded()) {
            // Every kind other than 0 removes the screen, and only when it is added.
            manager.beginTransaction().remove(view.mapScreen).commitAllowingStateLoss();
        }
    }
}
