/*
 * Writes the value picked in a radio group into the request options. It shows the element's
 * tooltip, reads the owner's request parameters, sets the option's key to the chosen value and
 * stores the parameters back in requestHolder so the holder sees the change.
 */
package app.journey.ui;

import android.widget.RadioGroup;

import app.request.RequestParams;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

public final class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final OptionViewBuilder owner;
    public final OptionUiElement element;
    public final EnumerableRequestOption option;

    public OptionCheckedListener(OptionViewBuilder optionViewBuilder, OptionUiElement optionUiElement, EnumerableRequestOption enumerableRequestOption) {
        this.owner = optionViewBuilder;
        this.element = optionUiElement;
        this.option = enumerableRequestOption;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        OptionViewBuilder optionViewBuilder = this.owner;
        OptionUiElement optionUiElement = this.element;
        EnumerableRequestOption enumerableRequestOption = this.option;
        // Ids below zero, as after the group is cleared, change nothing. Any other id indexes
        // getValues() directly, so the radio button ids must match value positions; for example,
        // id 2 stores values[2].
        if (i >= 0) {
            optionViewBuilder.showTooltip(optionUiElement);
            RequestParams params = optionViewBuilder.requestHolder.getRequestParams();
            params.putOption(enumerableRequestOption.getKey(), enumerableRequestOption.getValues()[i]);
            optionViewBuilder.requestHolder.setRequestParams(params);
        }
    }
}
