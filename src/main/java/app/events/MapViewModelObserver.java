package app.events;

import androidx.lifecycle.Observer;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * The type Map view model observer.
 */
public final class MapViewModelObserver<T> implements Observer<T> {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Map view model observer.
     *
     * @param fragment the event fragment
     */
    public MapViewModelObserver(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        EventFragment fragment = this.fragment;
        int defaultPosition = EventFragment.DEFAULT_POSITION;
        MapViewModel mapViewModel = fragment.getMapViewModel();
        // Invalidates before rendering so that the render uses fresh state.
        mapViewModel.invalidate();
        mapViewModel.render();
    }
}
