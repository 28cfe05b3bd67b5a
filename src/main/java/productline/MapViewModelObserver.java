/*
 * A callback that receives the map view model and a state holder. It stores the last holder it was
 * given in the row view and returns Unit, as the Kotlin function type requires.
 */
package productline;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.ProductLineView;

import functions.MapViewModelCallback;
import kotlin.Unit;
import mapstate.MapStateHolder;

/**
 * Keeps the state holder of what the row's preview map shows.
 */
public final class MapViewModelObserver implements MapViewModelCallback<MapViewModel, MapStateHolder, Unit> {

    public final ProductLineView view;

    public MapViewModelObserver(ProductLineView view) {
        this.view = view;
    }

    @Override
    public Unit invoke(MapViewModel viewModel, MapStateHolder state) {
        view.mapViewModelState = state;
        return Unit.INSTANCE;
    }
}
