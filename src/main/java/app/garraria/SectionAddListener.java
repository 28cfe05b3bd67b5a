/*
 * Forwards a click on a section's add button to that section's callbacks, picked by index: 0
 * single, 1 interval, 2 reminder, 3 regions, 4 journey, any other RSS.
 */
package app.garraria;

import android.view.View;

/** The add button of the section with this index (see PushSubscriptionFragment.onCreate). */
public final class SectionAddListener implements View.OnClickListener {
    public final PushSubscriptionFragment fragment;
    public final int index;

    public SectionAddListener(PushSubscriptionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                fragment.singleSection.callbacks.onAddClicked();
                return;
            case 1:
                fragment.intervalSection.callbacks.onAddClicked();
                return;
            case 2:
                fragment.reminderSection.callbacks.onAddClicked();
                return;
            case 3:
                fragment.regionsSection.callbacks.onAddClicked();
                return;
            case 4:
                fragment.journeySection.callbacks.onAddClicked();
                return;
            // Any index above 4, or a negative one, reaches the RSS section. Journey comes before
            // RSS here, while PushScreenObserver's row kinds list RSS before journey, so indexes
            // must follow this class.
            default:
                fragment.rssSection.callbacks.onAddClicked();
        }
    }
}
