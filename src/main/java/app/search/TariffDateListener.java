/*
 * Writes a date chosen in one of the picker dialogs into the fragment's date LiveData, which the
 * DateObserver then shows. The arrival flag passed in by the picker is ignored.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;

import app.api.DateTime;
import app.minefen.StopToggleListener;

public final class TariffDateListener implements StopToggleListener {
    public final TariffSearchFragment fragment;

    @Override
    public final void onStopToggled(DateTime date, boolean isArrival) {
        ((MutableLiveData) fragment.searchInputs.date).setValue(date);
    }

    public TariffDateListener(TariffSearchFragment tariffSearchFragment) {
        this.fragment = tariffSearchFragment;
    }
}
