package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.ViewUtils;

import de.talnolor.android.R;

/** A button with a title and a summary line below it (its children text_title, text_summary). */
public class ComplexButton extends LinearLayout {
    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleText(CharSequence text) {
        ViewUtils.setText((TextView) findViewById(R.id.text_title), text);
    }

    /** A null or empty summary hides the summary line. */
    public void setSummaryText(CharSequence text) {
        ViewUtils.setTextOrHide((TextView) findViewById(R.id.text_summary), text);
    }
}
