package productline;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ProductLineView;

import kotlin.Unit;

/**
 * The preview map's view model changed: an expanded row loads its preview again.
 */
public final class ViewModelObserver implements Observer<Unit> {

    public final ProductLineView view;

    public ViewModelObserver(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Unit unit) {
        if (view.expanded) {
            view.loadPreviewMap();
        }
    }
}
