package screens;

import android.view.View;

import de.talnolor.ui.view.ProductLineView;

/**
 * The partial search button of a journey row. The row shows it only for sections that allow a
 * partial search (JourneySection.canSearchPartially), and its PartialSearchListener offers no call
 * yet, so a tap does nothing further.
 */
public final class PartialSearchClickListener implements View.OnClickListener {

    public final ProductLineView view;

    public PartialSearchClickListener(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
