package app.journey.ui;

import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

import app.format.IntRange;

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
}
