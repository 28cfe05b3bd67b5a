/*
 * Routes each LiveData value of the push center to the matching part of a
 * PushSubscriptionFragment, so PushScreenObservers only passes a kind. Boolean kinds treat null
 * and false alike as false. List kinds cast the value without checking its element type.
 */
package app.garraria;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import app.format.Notifier;
import app.push.RequestCallback;
import pushsubscription.PushSubscriptionItem;

/**
 * One observer of the push center's view model values; kind picks the value: 0 tabbed, 1-4 and
 * 13-14 the visibility of a section, 5 changed rows, 6 the global pause, 7-12 the rows of a
 * section.
 */
public final class PushScreenObserver implements Observer<Object> {
    public final PushSubscriptionFragment fragment;
    public final int kind;

    public PushScreenObserver(PushSubscriptionFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        PushSubscriptionFragment f = fragment;
        switch (kind) {
            case 0:
                // In a tab, the hosting screen offers adding subscriptions.
                if (f.addButton != null) {
                    // True hides the fragment's own add button, and any other value, null
                    // included, shows it; a fragment without that button is skipped.
                    f.addButton.setVisibility(Boolean.TRUE.equals(value) ? View.GONE : View.VISIBLE);
                }
                return;
            case 1:
                f.setSectionVisible(Boolean.TRUE.equals(value), f.reminderSection);
                return;
            case 2:
                f.setSectionVisible(Boolean.TRUE.equals(value), f.regionsSection);
                return;
            case 3:
                f.setSectionVisible(Boolean.TRUE.equals(value), f.journeySection);
                return;
            case 4:
                f.setSectionVisible(Boolean.TRUE.equals(value), f.rssSection);
                return;
            case 5:
                // A null row list is dropped here rather than handed to updateItems.
                if (value != null) {
                    f.updateItems((List<PushSubscriptionItem>) value);
                }
                return;
            case 6:
                if (value != null) {
                    // Only a non-null value reaches the view model, which applies the pause state
                    // with a new LoadingCallback.
                    f.subscriptionViewModel.applyGlobalPause((Boolean) value, f.new LoadingCallback(null));
                }
                return;
            case 7:
                // Unlike kind 5, the section kinds pass a null list on to populateSection
                // unchanged.
                f.populateSection(f.singleSection, (List) value);
                return;
            case 8:
                f.populateSection(f.intervalSection, (List) value);
                return;
            case 9:
                f.populateSection(f.reminderSection, (List) value);
                return;
            case 10:
                f.populateSection(f.regionsSection, (List) value);
                return;
            case 11:
                f.populateSection(f.rssSection, (List) value);
                return;
            case 12:
                f.populateSection(f.journeySection, (List) value);
                return;
            case 13:
                f.setSectionVisible(Boolean.TRUE.equals(value), f.singleSection);
                return;
            // Every kind not listed above, 14 and any out-of-range value included, sets the
            // interval section's visibility.
            default:
                f.setSectionVisible(Boolean.TRUE.equals(value), f.intervalSection);
        }
    }
}
