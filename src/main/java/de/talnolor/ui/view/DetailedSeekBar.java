/*
 * Wraps a seek bar with a title and a value text. It finds the seek bar once inflation has
 * finished, and forwards progress and enabled state to it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.format.ViewUtils;

import de.talnolor.android.R;

/** A seek bar with a title and the text of its value (children text_title, seekbar, text_value). */
public class DetailedSeekBar extends LinearLayout {
    public SeekBar seekBar;

    public DetailedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The seek bar is found only here, so setProgress and setEnabled rely on inflation having
        // finished.
        seekBar = findViewById(R.id.seekbar);
    }

    public void setTitle(CharSequence title) {
        ViewUtils.setText((TextView) findViewById(R.id.text_title), title);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setValueText(CharSequence text) {
        ViewUtils.setText((TextView) findViewById(R.id.text_value), text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout does not pass enabled state on to its children, so the seek bar is enabled
        // or disabled explicitly.
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
}
