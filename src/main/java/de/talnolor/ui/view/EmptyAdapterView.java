package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a list shows without items: a text, or a spinner while it loads.
 */
public class EmptyAdapterView extends LinearLayout {
    public final TextView textView;
    public final ProgressBar progressBar;

    public EmptyAdapterView(Context context) {
        this(context, null);
    }

    /** Inflated from a layout. */
    public EmptyAdapterView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** In progress mode the spinner shows instead of the text. */
    public void setProgressMode(boolean progress) {
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        textView.setVisibility(progress ? View.GONE : View.VISIBLE);
    }
}
