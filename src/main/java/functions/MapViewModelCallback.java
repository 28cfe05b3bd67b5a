package functions;

/**
 * A callback told a map's view model and the state holder of what it shows.
 */
public interface MapViewModelCallback<M, S, R> {
    R invoke(M viewModel, S state);
}
