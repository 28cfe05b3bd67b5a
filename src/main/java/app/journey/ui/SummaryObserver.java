/*
 * Keeps an option button's state and summary text in step with the request parameters. On each
 * change it updates the button through the builder and shows the summary that matches the option's
 * current value.
 */
package app.journey.ui;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.ui.view.ComplexButton;
import app.request.RequestParams;

import java.util.Objects;

public final class SummaryObserver implements Observer {
    public final OptionViewBuilder owner;
    public final ComplexButton button;
    public final OptionUiElement element;
    public final EnumerableRequestOption option;
    /**
     * Indexed by the ordinal of the option's value, so it needs one entry for every ordinal the
     * option can report.
     */
    public final String[] summaries;

    @Override
    public final void onChanged(Object obj) {
        OptionViewBuilder optionViewBuilder = this.owner;
        ComplexButton complexButton = this.button;
        OptionUiElement optionUiElement = this.element;
        EnumerableRequestOption enumerableRequestOption = this.option;
        String[] summaryTexts = this.summaries;
        RequestParams requestParams = (RequestParams) obj;
        Objects.requireNonNull(optionViewBuilder);
        if (requestParams != null) {
            optionViewBuilder.updateViewState(complexButton, optionUiElement, requestParams);
            // Uses the stored value, or the option's default when none is stored; an ordinal of 2,
            // for example, shows summaries[2].
            int valueOrdinal = enumerableRequestOption.getValueOrdinal(requestParams.getOptionOrDefault(enumerableRequestOption.getKey()));
            // A negative ordinal leaves the previous summary text in place.
            if (valueOrdinal >= 0) {
                complexButton.setSummaryText(summaryTexts[valueOrdinal]);
            }
        }
    }

    public SummaryObserver(OptionViewBuilder optionViewBuilder, ComplexButton complexButton, OptionUiElement optionUiElement, EnumerableRequestOption enumerableRequestOption, String[] summaryTexts) {
        this.owner = optionViewBuilder;
        this.button = complexButton;
        this.element = optionUiElement;
        this.option = enumerableRequestOption;
        this.summaries = summaryTexts;
    }
}
