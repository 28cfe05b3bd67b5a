package app.format;

import android.widget.SeekBar;

/**
 * A range of int values [min, max] chosen with a seek bar; subclasses take the picked value.
 */
public class IntRange implements SeekBar.OnSeekBarChangeListener {
    public final int min;
    public final int max;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
