/*
 * Compact grouped entry that uses a CompactEntryViewModel and supplies no message adapter, so
 * updateViews hides the upper message list and clears the message label.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;

import app.api.TimedJourney;

import app.journey.ui.WellaLinHeader;

import viewmodel.CompactEntryViewModel;
import viewmodel.EntryViewModel;

/**
 * Shows a compact stationtable entry.
 *
 */
public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {

	public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs from the superclass constructor, before this subclass's own fields are set.
	 */
	@Override
	public EntryViewModel createViewModel() {
		return new CompactEntryViewModel(getContext());
	}

	@Override
	public WellaLinHeader createAdapter(TimedJourney j) {
		// No messages on this view type
		return null;
	}
}
