/*
 * Keeps the date button of the tariff search screen in step with the observed date value. On each
 * change it sets the button text in format 1 and a spoken description built from format 2, or from
 * the "now" string when the date is null.
 */
package app.search;

import androidx.lifecycle.Observer;

import app.api.DateTime;

import de.talnolor.common.R;
import de.talnolor.ui.view.DateTimeButton;

public final class DateObserver<T> implements Observer {
    public final DateTimeButton button;
    public final TariffSearchFragment fragment;

    @Override
    public final void onChanged(Object value) {
        // A null value means the search runs in now mode rather than at a chosen date. formatDate
        // also turns null into the "now" string.
        final DateTime date = (DateTime) value;
        DateTimeButton dateButton = button;
        final TariffSearchFragment fragment = this.fragment;

        dateButton.setText(fragment.formatDate(date, 1));
        dateButton.setContentDescription(fragment.requireContext()
                .getString(R.string.haf_descr_tariffsearchscreen_date,
                        date == null ? fragment.requireContext()
                                .getString(R.string.haf_date_now) :
                                fragment.formatDate(date, 2)));
    }

    public DateObserver(DateTimeButton dateTimeButton, TariffSearchFragment tariffSearchFragment) {
        this.button = dateTimeButton;
        this.fragment = tariffSearchFragment;
    }
}
