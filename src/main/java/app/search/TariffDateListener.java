package app.search;

import androidx.lifecycle.g0_2;

import app.api.DateTime;
import app.minefen.StopToggleListener;

/**
 * Writes the date chosen in any tariff picker into the search date. The arrival flag is ignored.
 */
public final class TariffDateListener implements StopToggleListener {
    public final TariffSearchFragment fragment;

    @Override
    public final void onStopToggled(DateTime date, boolean isArrival) {
        ((g0_2) fragment.searchInputs.date).j(date);
    }

    public TariffDateListener(TariffSearchFragment tariffSearchFragment) {
        this.fragment = tariffSearchFragment;
    }
}
