/*
 * Shows one button per destination in the shared TakeMeThereStore, in store order, each labelled
 * with the item's name. setListener stores its three arguments and then builds the buttons again
 * from the store. A tap hands the button and its item to the stored TakeMeThereListener. Later
 * changes to the store show up only when setListener is called again.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.actions.ItemActionsProvider;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

/**
 * The "take me there" bar: one button per stored destination; a tap hands the item to the
 * listener.
 */
public class TakeMeThereView extends LinearLayout {
    /** Starts the trip to a tapped destination. */
    public interface TakeMeThereListener {
        void onTakeMeThere(View view, TakeMeThereItem item);
    }

    /** Told which destination was picked. */
    public interface ItemListener {
        void onTakeMeThereItemSelected(View view, TakeMeThereItem item);
    }

    public TakeMeThereListener listener;
    public ItemActionsProvider actionsProvider;
    public String trackingName;

    public TakeMeThereView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TakeMeThereListener listener, ItemActionsProvider actionsProvider, String trackingName) {
        this.listener = listener;
        this.actionsProvider = actionsProvider;
        this.trackingName = trackingName;
        // Clearing first keeps repeated calls from adding the buttons twice.
        removeAllViews();
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        for (int i = 0; i < store.getItemCount(); i++) {
            // final lets this iteration's click listener capture its own item.
            final TakeMeThereItem item = store.getItem(i);
            Button button = new Button(getContext());
            button.setText(item.getName());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener field at tap time rather than the argument passed to
                    // setListener.
                    TakeMeThereView.this.listener.onTakeMeThere(v, item);
                }
            });
            addView(button);
        }
    }
}
