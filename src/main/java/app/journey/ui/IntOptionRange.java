package app.journey.ui;

import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

import android.widget.SeekBar;

import app.format.IntRange;
import app.request.RequestParams;

/**
 * An IntRange for the given min and max that also carries the builder, element and option it was
 * made for.
 */
public class IntOptionRange extends IntRange {
    public final OptionViewBuilder owner;
    public final OptionUiElement element;
    public final IntRequestOption option;

    public IntOptionRange(OptionViewBuilder optionViewBuilder, int min, int max, OptionUiElement optionUiElement, IntRequestOption intRequestOption) {
        super(min, max);
        this.owner = optionViewBuilder;
        this.element = optionUiElement;
        this.option = intRequestOption;
    }

    /**
     * Takes the picked value into the request: the option's minimum plus the progress, in steps
     * of the range's first value (OptionViewBuilder passes the option's step there).
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        int step = Math.max(1, min);
        RequestParams params = owner.requestHolder.getRequestParams();
        params.putOption(option.getKey(), option.getMinValue() + progress / step * step);
        owner.requestHolder.setRequestParams(params);
    }
}
