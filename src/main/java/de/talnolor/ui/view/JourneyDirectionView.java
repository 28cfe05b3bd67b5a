/*
 * Builds the head of the journey details in code as a vertical stack of name, destination,
 * operator and message list. setJourney fills the three texts from a Journey. The message list
 * gets its rows only from the adapter handed to setMessageAdapter.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.NamedItem;
import app.journey.ui.CustomListAdapter;
import de.talnolor.data.Journey;

/**
 * The head of the journey details: the journey's name, its destination, optionally its operator,
 * and the header messages of the journey.
 */
public class JourneyDirectionView extends LinearLayout {
    public final TextView nameText;
    public final TextView destinationText;
    public final TextView operatorText;
    public final CustomListView messageList;

    public JourneyDirectionView(Context context) {
        this(context, null);
    }

    public JourneyDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        destinationText = new TextView(context);
        operatorText = new TextView(context);
        messageList = new CustomListView(context);
        addView(nameText);
        addView(destinationText);
        addView(operatorText);
        addView(messageList);
        // The operator line starts hidden and is shown only by setJourney.
        operatorText.setVisibility(GONE);
    }

    public void setJourney(Journey journey, boolean showOperator) {
        // A null journey leaves every text as it was, so the journey shown before stays visible.
        if (journey == null) {
            return;
        }
        nameText.setText(journey.getName());
        destinationText.setText(journey.getDestination() == null ? null
                : getContext().getString(de.talnolor.common.R.string.haf_journey_direction, journey.getDestination()));
        NamedItem operator = journey.getOperator();
        // All three conditions must hold. For example, showOperator true with an operator whose
        // name is empty clears the text and hides the line.
        boolean operatorShown = showOperator && operator != null && !TextUtils.isEmpty(operator.getName());
        operatorText.setText(operatorShown ? operator.getName() : null);
        operatorText.setVisibility(operatorShown ? VISIBLE : GONE);
    }

    public void setMessageAdapter(CustomListAdapter adapter) {
        messageList.setAdapter(adapter);
    }
}
