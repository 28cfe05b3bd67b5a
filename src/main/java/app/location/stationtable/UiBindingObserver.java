/*
 * Binds LiveData emissions to views, with the behaviour chosen by kind, which each constructor
 * fixes. Kind 0 shows or hides the product filter bar and its button. Kind 1 syncs a radio group,
 * kind 2 syncs a seek bar and its distance text, and kind 3 syncs a check box. The four Object
 * fields hold the constructor arguments in an order that differs per constructor, so each case
 * casts them back in its own order. Kinds 1 to 3 do nothing when the emitted RequestParams is
 * null.
 */
package app.location.stationtable;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.features.FeatureFlags;
import app.journey.ui.OptionViewBuilder;
import app.productfilter.ProductFilterHolder;
import app.request.RequestParams;
import app.format.TextFormat;
import app.format.ViewUtils;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.ui.view.DetailedSeekBar;

public final class UiBindingObserver implements Observer {

    /**
     * Set to a value from 0 to 3 by the constructors; kind 3 is handled by the default branch.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    @Override
    public final void onChanged(Object arg) {
        switch (this.kind) {
            case 0: {
                LocationScreen caller = (LocationScreen) primary;
                ProductFilterHolder productFilterHolder = (ProductFilterHolder) secondary;
                ProductFilterBar productFilterBar = (ProductFilterBar) tertiary;
                View investigationProductsButton = (View) quaternary;
                Boolean show = (Boolean) arg;
                // A null flag counts as hidden.
                boolean visible = show != null ? show : false;
                Integer count = (Integer) ((MutableLiveData) productFilterHolder.filterCount).getValue();
                // The bar needs both the flag and a positive filter count, and a null count hides
                // it; for example, flag true with count 0 keeps the bar hidden.
                ViewUtils.setVisible(productFilterBar, visible && count != null && count > 0);
                // The button follows the flag only with a single mode or an inactive feature flag;
                // otherwise its visibility is left as it was.
                if (caller.modes.size() == 1 || !FeatureFlags.current.isActive()) {
                    ViewUtils.setVisible(investigationProductsButton, visible);
                }
                return;
            }
            case 1: {
                OptionUiElement option = (OptionUiElement) primary;
                RadioGroup radioGroup = (RadioGroup) secondary;
                View labelView = (View) quaternary;
                EnumerableRequestOption requestOption = (EnumerableRequestOption) tertiary;
                RequestParams requestParams = (RequestParams) arg;
                if (requestParams == null) {
                    return;
                }
                // When constraints disable the option, all radio buttons are enabled or disabled
                // together, and an inactive option clears the selection with check(-1). Otherwise,
                // only the label's visibility follows the params.
                if (option.isConstraintDisablesOption()) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        View child = radioGroup.getChildAt(i);
                        boolean active = option.isActive(requestParams);
                        if (child != null) {
                            child.setEnabled(active);
                        }
                    }
                    if (!option.isActive(requestParams)) {
                        radioGroup.check(-1);
                    }
                } else {
                    ViewUtils.setVisible(labelView, option.isVisible(requestParams));
                }
                final Object value = requestParams.getOptionOrDefault(requestOption.getKey());
                // The value's ordinal is passed to check() as a child id; a negative ordinal keeps
                // the current selection.
                final int newChecked = requestOption.getValueOrdinal(value);
                if (newChecked >= 0) {
                    radioGroup.check(newChecked);
                }
                return;
            }
            case 2: {
                OptionViewBuilder caller = (OptionViewBuilder) primary;
                DetailedSeekBar viewHolder = (DetailedSeekBar) secondary;
                OptionUiElement uiElement = (OptionUiElement) tertiary;
                IntRequestOption requestOption = (IntRequestOption) quaternary;
                RequestParams requestParams = (RequestParams) arg;
                if (requestParams == null) {
                    return;
                }
                caller.updateViewState(viewHolder, uiElement, requestParams);
                Integer value = (Integer) requestParams.getOptionOrDefault(requestOption.getKey());
                if (value != null) {
                    // The seek bar starts at zero, so its progress is the value minus the option's
                    // minimum; for example, minimum 100 and value 500 give progress 400.
                    // setProgress is skipped when the progress already matches.
                    if (viewHolder.seekBar.getProgress() != (value - requestOption.getMinValue())) {
                        viewHolder.setProgress(value - requestOption.getMinValue());
                    }
                    // The text is formatted from the raw value, not from the progress.
                    viewHolder.setValueText(TextFormat.formatDistance(caller.context, value));
                }
                return;
            }
            default: {
                OptionViewBuilder caller = (OptionViewBuilder) primary;
                View labelView = (View) quaternary;
                OptionUiElement uiElement = (OptionUiElement) secondary;
                CheckBox checkBox = (CheckBox) tertiary;
                RequestParams requestParams = (RequestParams) arg;
                if (requestParams == null) {
                    return;
                }
                caller.updateViewState(labelView, uiElement, requestParams);
                // The enabled state is applied only when the check box is a different view from
                // the label.
                if (checkBox != labelView) {
                    if (uiElement.isConstraintDisablesOption()) {
                        checkBox.setEnabled(uiElement.isActive(requestParams));
                    }
                }
                Object requestOptExists = requestParams.getOptionOrDefault(uiElement.getOptionKey());
                // A null option value unchecks the box; a non-null value is cast to boolean.
                checkBox.setChecked(requestOptExists != null && (boolean) requestOptExists);
            }
        }
    }

    /**
     * Stores screen, holder, bar and button in field order, primary to quaternary.
     */
    public UiBindingObserver(LocationScreen subject,
                             ProductFilterHolder productFilterHolder,
                             ProductFilterBar productFilterBar,
                             View investigationProductsButton) {
        super();
        this.kind = 0;
        this.primary = subject;
        this.secondary = productFilterHolder;
        this.tertiary = productFilterBar;
        this.quaternary = investigationProductsButton;
    }


    /**
     * Puts the request option in tertiary and the label in quaternary, which is the reverse of
     * their argument order.
     */
    public UiBindingObserver(OptionUiElement subject,
                             RadioGroup radioGroup,
                             View labelView,
                             EnumerableRequestOption requestOption) {
        super();
        this.kind = 1;
        this.primary = subject;
        this.secondary = radioGroup;
        this.quaternary = labelView;
        this.tertiary = requestOption;
    }

    public UiBindingObserver(OptionViewBuilder subject,
                             DetailedSeekBar viewHolder,
                             OptionUiElement uiElement,
                             IntRequestOption requestOption) {
        super();
        this.kind = 2;
        this.primary = subject;
        this.secondary = viewHolder;
        this.tertiary = uiElement;
        this.quaternary = requestOption;
    }

    /**
     * Puts the UI element in secondary, the check box in tertiary and the label in quaternary.
     */
    public UiBindingObserver(OptionViewBuilder subject,
                             View labelView,
                             OptionUiElement uiElement,
                             CheckBox checkBox) {
        super();
        this.kind = 3;
        this.primary = subject;
        this.quaternary = labelView;
        this.secondary = uiElement;
        this.tertiary = checkBox;
    }
}
