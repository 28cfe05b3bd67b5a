/*
 * Observes a LiveData of DateTime values and writes each one, formatted for the fragment's
 * context, into a ComplexButton's summary line. A null value clears the summary. The variant given
 * at construction picks the switch branch.
 */
package app.garraria;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

import app.api.DateTime;
import app.format.TextFormat;

public final class SummaryObserver implements Observer<Object> {
    public final int variant;
    public final SummaryFragment fragment;
    /**
     * The button whose summary line this observer writes; it is fixed at construction.
     */
    public final ComplexButton summaryButton;


    public SummaryObserver(SummaryFragment fragment, ComplexButton summaryButton, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.summaryButton = summaryButton;
    }

    @Override
    public final void onChanged(Object value) {
        // Variant 0 and every other variant run the same steps.
        switch (variant) {
            case 0: {
                Fragment fragment = this.fragment;
                ComplexButton summaryButton = this.summaryButton;
                DateTime dateTime = (DateTime) value;
                if (dateTime != null) {
                    // requireContext throws if the fragment is no longer attached when a value
                    // arrives.
                    String dateString = TextFormat.formatDateTime(fragment.requireContext(), dateTime);
                    summaryButton.setSummaryText(dateString);
                } else {
                    // Passing null rather than an empty string clears the summary when the date is
                    // unset.
                    summaryButton.setSummaryText(null);
                }
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                ComplexButton summaryButton = this.summaryButton;

                // The cast fails with ClassCastException if the observed LiveData delivers
                // anything other than a DateTime or null.
                DateTime dateTime = (DateTime) value;
                if (dateTime != null) {
                    String dateString = TextFormat.formatDateTime(fragment.requireContext(), dateTime);
                    summaryButton.setSummaryText(dateString);
                } else {
                    summaryButton.setSummaryText(null);
                }
                break;
            }
        }
    }
}
