package app.map;

/** A map screen part and the view model that drives it. */
public class MapPair {
    public final Object fragment;
    public final Object viewModel;

    public MapPair(Object fragment, Object viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }
}
