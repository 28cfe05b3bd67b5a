/*
 * One click-listener class serves two targets, chosen by which constructor ran: kind 0 for a stop
 * row holder, kind 1 for a multi-state toggle button. For kind 0, a click asks the journey details
 * fragment, reached through the adapter's selection callback, to start navigation at the stored
 * position. Any other kind sets the toggle button's value to that position.
 */
package app.journey.ui;

import android.view.View;

import app.config.ListenerAdapter;
import app.screens.JourneyDetailsFragment;
import de.talnolor.ui.view.MultiStateToggleButton;

public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;
    public IndexedClickListener(JourneyDetailsAdapter.StopViewHolder target, int position) {
        kind = 0;
        this.target = target;
        this.position = position;
    }

    public IndexedClickListener(MultiStateToggleButton target, int position) {
        kind = 1;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                JourneyDetailsAdapter.StopViewHolder stopViewHolder = (JourneyDetailsAdapter.StopViewHolder) target;
                int index = position;
                JourneyDetailsAdapter.SelectionCallback selectionCallback = stopViewHolder.adapter.selectionCallback;
                if (selectionCallback != null) {
                    // The selection callback must be a ListenerAdapter whose target is a
                    // JourneyDetailsFragment, or these casts throw ClassCastException.
                    JourneyDetailsFragment fragment = (JourneyDetailsFragment) ((ListenerAdapter) selectionCallback).target;
                    fragment.startNavigation(index);
                }
                break;
            default:
                MultiStateToggleButton multiStateToggleButton = (MultiStateToggleButton) target;
                int finalPosition = position;
                multiStateToggleButton.setValue(finalPosition);
        }

    }
}
