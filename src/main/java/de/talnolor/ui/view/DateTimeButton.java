package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button that shows a chosen date and time and opens its picker.
 */
public class DateTimeButton extends Button {
    public DateTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
