/*
 * Turns a tree of option UI definitions into views inside a ViewGroup, each tied to an option of
 * the request parameters held in requestHolder. addDefinition switches on the definition type and
 * UI element kind, inflates a layout, attaches a listener that feeds user input back, registers an
 * observer on requestHolder.live so the view follows later parameter changes, and attaches the
 * first tooltip. Groups recurse through addGroupChildren, and resetOption and resetGroup clear
 * values along the same tree. The tooltip manager and both handlers are read only while views are
 * built, so they must be set beforehand.
 */
package app.journey.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.data.request.options.ui.OptionsTooltip;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.utils.GraphicUtils;

import app.emergencycontact.ChannelClickListener;
import app.format.ViewUtils;
import app.googlemap.GoogleMapActionHandler;
import app.journey.ErrorMessages;
import options.OptionUtils;
import app.request.RequestParams;
import app.request.RequestParamsHolder;
import selection.SelectionChangedListener;
import app.location.stationtable.OptionViewObserver;
import app.location.stationtable.UiBindingObserver;
import app.tariff.TariffActionClickListener;
import timepicker.TimePickerClickListener;
import tooltip.TooltipManager;
import uiutils.UiUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * This builder class offers methods to add ui items to a view group in order to configure a request.
 */
public abstract class OptionViewBuilder<RP extends RequestParams> {

    /**
     * Empty marker type; this class only checks whether a handler is set, which gates the click
     * listener of subscreen buttons.
     */
    public interface SubscreenHandler {
    }

    /**
     * Empty marker type; a set handler lets frame info bars that have a URL become clickable.
     */
    public interface InfoHandler {
    }

    /**
     * Source of the current request params and of the live value that every observer here is
     * registered on.
     */
    public final RequestParamsHolder<RP> requestHolder;
    public final Context context;
    /**
     * Every observer registered while building is scoped to this owner.
     */
    public final LifecycleOwner lifecycleOwner;
    public final OptionUiGroup rootGroup;
    public SubscreenHandler subscreenHandler;
    public InfoHandler infoHandler;
    /**
     * When null, no tooltips are registered or shown, and product selections get no view-selected
     * listener.
     */
    public TooltipManager tooltipManager;

    /**
     * Only stores the references; nothing is built until addDefinition or addGroupChildren is
     * called.
     */
    public OptionViewBuilder(Context context, LifecycleOwner lifecycleOwner, OptionUiGroup rootGroup, RequestParamsHolder<RP> requestHolder) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.rootGroup = rootGroup;
        this.requestHolder = requestHolder;
    }


    /**
     * Shows the definition's first tooltip right away; does nothing when there are no tooltips or
     * no manager.
     */
    public final void showTooltip(OptionUiDefinition definition) {
        OptionsTooltip tooltip = getFirstTooltip(definition);
        if (tooltip != null) {
            if (tooltipManager != null) {
                tooltipManager.show(getTooltipText(tooltip));
            }
        }
    }


    /**
     * Adds each child's views to the same parent in order. When the group asks for dividers, a
     * divider goes before every child but the first, even when that child adds no view, and the
     * divider list keeps one entry per child: three children give [null, d1, d2].
     */
    public final void addGroupChildren(ViewGroup parent, OptionUiGroup group) {
        List<OptionUiDefinition> children = group.getChildren();
        List<View> dividers = new LinkedList<>();
        for (int i = 0, mChildrenSize = children.size(); i < mChildrenSize; i++) {
            if (group.isAddDividers()) {
                dividers.add(i > 0 ? addDivider(parent) : null);//ok to have null entry for no-divider
            }
            addDefinition(parent, children.get(i));
        }

        if (group.isAddDividers()) {
            // The observer receives the children together with the index-aligned divider list; it
            // is registered only when the group uses dividers.
            ChangeObserver parentObserver = new ChangeObserver(this, children, dividers);

            requestHolder.live.observe(lifecycleOwner, parentObserver);
        }
    }

    /**
     * Inflates without attaching, sets the indented divider background, then appends the divider
     * to the parent; it is also used between radio buttons.
     */
    public final View addDivider(ViewGroup parent) {
        View divider = LayoutInflater.from(context).inflate(R.layout.haf_divider_horizontal, parent, false);
        divider.setBackground(context.getDrawable(de.talnolor.R.drawable.haf_divider_indent_big));
        parent.addView(divider);
        return divider;
    }

    /**
     * TARGETED tooltips are anchored to the option view and SCREEN tooltips are shown for the
     * whole screen; other types, a missing manager or a missing tooltip add nothing. The priority
     * is passed through unchanged.
     */
    public final void attachTooltip(View optionView, OptionsTooltip tooltip) {
        if (tooltipManager != null && tooltip != null) {
            int priority = tooltip.getPriority();
            String text = getTooltipText(tooltip);
            if (tooltip.getTooltipType().equals(OptionsTooltip.TooltipType.TARGETED)) {
                tooltipManager.addTargetedTooltip(text, 2, optionView, 0, null, priority);
            } else if (tooltip.getTooltipType().equals(OptionsTooltip.TooltipType.SCREEN)) {
                tooltipManager.addScreenTooltip(text, priority);
            }
        }
    }

    /**
     * Builds the views for one definition and appends them to parent. A definition whose option is
     * missing or unusable returns without adding a view or an observer, so an invalid
     * configuration simply leaves that entry out.
     */
    public void addDefinition(final ViewGroup parent, final OptionUiDefinition definition) {
        switch (definition.getType()) {
            case OPTION:
                // OPTION definitions are cast to OptionUiElement, and the UI element kind picks
                // the layout and the listeners.
                final OptionUiElement optionElement = (OptionUiElement) definition;
                if (optionElement.getUiElement() == null) {
                    return;
                }

                switch (optionElement.getUiElement()) {
                    case RADIO:
                        EnumerableRequestOption radioOption = OptionUtils.getEnumerableOption(requestHolder.getRequestParams(), optionElement.getOptionKey());
                        // The option must offer at least as many values as there are labels,
                        // because label i falls back to value i: two descriptions against three
                        // values shows two buttons, and the third value is not offered.
                        if (radioOption == null || radioOption.getValues().length < optionElement.getValueDescriptions().length) {
                            return;
                        }
                        String title;
                        View radioGroupView = LayoutInflater.from(context).inflate(R.layout.haf_option_radio_group, parent, false);
                        RadioGroup layout = radioGroupView.findViewById(de.talnolor.common.R.id.radio_option);
                        TextView titleText = radioGroupView.findViewById(de.talnolor.common.R.id.text_radio_option);
                        title = UiUtils.getResourceStringByName(context, optionElement.getNameId(), -1);
                        if (titleText != null) {
                            titleText.setText(title);
                        }
                        // Visibility follows the element's hide flag, whatever title text was
                        // resolved.
                        ViewUtils.setVisible(titleText, !optionElement.isHideOptionName());

                        String[] valueLabels = new String[optionElement.getValueDescriptions().length];
                        for (int i = 0, mLabelsLength = valueLabels.length; i < mLabelsLength; i++) {
                            valueLabels[i] = UiUtils.getResourceStringOrDefault(context,
                                    optionElement.getValueDescriptions()[i],
                                    radioOption.getValues()[i].toString());//use actual option value or provided string result

                        }
                        for (int i = 0, mLabelsLength = valueLabels.length; i < mLabelsLength; i++) {
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.haf_option_radio_button, parent, false);
                            // Each button's id is its index i, the same index as the value its
                            // label was built from.
                            radioButton.setId(i);
                            radioButton.setText(valueLabels[i]);
                            layout.addView(radioButton);
                            // Dividers go between buttons only: three buttons get dividers after
                            // the first and the second.
                            if (optionElement.isAddDividers() && i < mLabelsLength - 1) {//last doesn't need a divider
                                addDivider(layout);
                            }
                        }
                        layout.setOnCheckedChangeListener(new OptionCheckedListener(this, optionElement, radioOption));

                        // Registered on requestHolder.live below, so the radio group is notified
                        // of later parameter changes.
                        UiBindingObserver postChange = new UiBindingObserver(optionElement, layout, radioGroupView, radioOption);

                        requestHolder.live.observe(lifecycleOwner, postChange);

                        attachTooltip(radioGroupView, getFirstTooltip(optionElement));


                        parent.addView(radioGroupView);
                        break;
                    case TIMEPICKER:
                        // findIntOption also requires min and max values, so a time picker is
                        // built only for a bounded int option.
                        IntRequestOption timeOption = findIntOption(requestHolder.getRequestParams(), optionElement.getOptionKey());
                        if (timeOption == null) {
                            return;
                        }
                        ComplexButton button = (ComplexButton) LayoutInflater
                                .from(context).
                                inflate(R.layout.haf_option_complex_button, parent, false);

                        String timeTitle = UiUtils.getResourceStringByName(this.context, optionElement.getNameId(), -1);


                        button.setTitleText(timeTitle);

                        // The resolved title goes to the click listener as well as onto the
                        // button.
                        button.setOnClickListener(new TimePickerClickListener(this, optionElement, timeOption, timeTitle));
                        attachTooltip(button, getFirstTooltip(optionElement));
                        parent.addView(button);


                        break;
                    case CHECKBOX:
                        // Read straight from the option map rather than through OptionUtils; a
                        // missing option or any non-boolean option adds nothing.
                        RequestOption option = (RequestOption) requestHolder.getRequestParams().getOptionMap().get(optionElement.getOptionKey());
                        if (!(option instanceof BoolRequestOption)) {//must be bool to show as check box
                            return;
                        }
                        // Elements with an icon id get the icon variant of the layout; the image
                        // view lookup below tolerates a layout without that view.
                        View checkBoxView = LayoutInflater.from(context).inflate(optionElement.getIconId() == null
                                ? R.layout.haf_option_checkbox : R.layout.haf_option_icon_checkbox, parent, false);
                        CheckBox check = checkBoxView.findViewById(R.id.check_my_checkbox);
                        title = UiUtils.getResourceStringByName(this.context, optionElement.getNameId(), -1);
                        check.setText(title);

                        check.setOnClickListener(new TariffActionClickListener(this, optionElement, check));
                        UiBindingObserver viewObserver = new UiBindingObserver(this, checkBoxView, optionElement, check);
                        requestHolder.live.observe(lifecycleOwner, viewObserver);
                        ImageView productIconView = checkBoxView.findViewById(R.id.image_product_icon);
                        // The icon is resolved even for the plain layout, but it is only applied
                        // when that layout has the product image view.
                        Drawable icon = GraphicUtils.getDrawableByName(context, optionElement.getIconId());
                        if (productIconView != null) {
                            productIconView.setImageDrawable(icon);
                        }
                        // Every inflated checkbox carries the same layout id, so each gets a
                        // generated one to keep the ids distinct.
                        check.setId(ViewUtils.generateViewId());
                        attachTooltip(checkBoxView, getFirstTooltip(optionElement));
                        parent.addView(checkBoxView);
                        break;
                    case MENU:
                        EnumerableRequestOption menuOption = OptionUtils.getEnumerableOption(requestHolder.getRequestParams(), optionElement.getOptionKey());
                        if (menuOption == null) {
                            return;
                        }
                        // Same label-versus-values rule as for radio buttons, and the descriptions
                        // must also exist; otherwise the menu is left out.
                        int availableValuesCount = menuOption.getValues().length;
                        if (optionElement.getValueDescriptions() == null || availableValuesCount < optionElement.getValueDescriptions().length) {
                            // invalid menu configuration, nothing is shown
                            optionElement.getOptionKey();
                            return;
                        }
                        title = UiUtils.getResourceStringByName(this.context, optionElement.getNameId(), -1);
                        ComplexButton button2 = (ComplexButton) LayoutInflater
                                .from(context).
                                inflate(R.layout.haf_option_complex_button, parent, false);


                        String[] menuLabels = new String[optionElement.getValueDescriptions().length];

                        for (int i = 0, mValueDescriptionsLength = optionElement.getValueDescriptions().length; i < mValueDescriptionsLength; i++) {
                            menuLabels[i] = UiUtils.getResourceStringOrDefault(context,
                                    optionElement.getValueDescriptions()[i],
                                    menuOption.getValues()[i].toString());
                        }

                        button2.setTitleText(title);
                        // The click listener and the summary observer receive the same label array
                        // built above.
                        button2.setOnClickListener(new OptionClickListener(this, optionElement, menuOption, title, menuLabels));
                        SummaryObserver valueObserver = new SummaryObserver(this, button2, optionElement, menuOption, menuLabels);
                        requestHolder.live.observe(lifecycleOwner, valueObserver);
                        attachTooltip(button2, getFirstTooltip(optionElement));
                        parent.addView(button2);

                        break;
                    case TEXT:
                        // Plain hint text needs no request option, only a name resource, and is
                        // still observed for parameter changes.
                        TextView hintText = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_option_hint_text, parent, false);
                        hintText.setText(UiUtils.getResourceStringByName(this.context, optionElement.getNameId(), -1));
                        ChangeObserver textObserver = new ChangeObserver(this, hintText, optionElement);
                        requestHolder.live.observe(lifecycleOwner, textObserver);
                        attachTooltip(hintText, getFirstTooltip(optionElement));
                        parent.addView(hintText);

                        break;
                    case SLIDER:
                        // Requires both min and max, which the range below subtracts.
                        IntRequestOption intOption = findIntOption(requestHolder.getRequestParams(), optionElement.getOptionKey());
                        if (intOption == null) {
                            return;
                        }

                        DetailedSeekBar sliderView = (DetailedSeekBar) LayoutInflater
                                .from(context).
                                inflate(R.layout.haf_option_seekbar, parent, false);


                        if (!optionElement.isHideOptionName()) {
                            String sliderTitle = UiUtils.getResourceStringByName(this.context, optionElement.getNameId(), -1);
                            sliderView.setTitle(sliderTitle);
                        }
                        // Seek bar progress runs from 0 to max minus min, an offset from the
                        // minimum: min 5 and max 30 give a bar of 0..25.
                        sliderView.seekBar.setMax(intOption.getMaxValue() - intOption.getMinValue());
                        // An unset step counts as 1.
                        int step = intOption.getStep() != null ? intOption.getStep() : 1;
                        sliderView.seekBar.setOnSeekBarChangeListener(
                                new IntOptionRange(this, step, 0, optionElement, intOption));
                        UiBindingObserver sliderObserver = new UiBindingObserver(this, sliderView, optionElement, intOption);
                        requestHolder.live.observe(lifecycleOwner, sliderObserver);

                        attachTooltip(sliderView, getFirstTooltip(optionElement));
                        parent.addView(sliderView);


                        break;
                }
                break;
            case GROUP:
                OptionUiGroup group = (OptionUiGroup) definition;

                // Groups without a type or without children produce nothing at all.
                if (group.getGroupType() == null || group.getChildren().isEmpty()) {
                    return;
                }

                switch (group.getGroupType()) {
                    case FRAME:
                        // A frame shows a header bar and then leaves the switch, so its children
                        // are added inline below the bar.
                        ViewGroup infoBar = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_option_info_bar, parent, false);

                        String infoText = UiUtils.getResourceStringByName(context, group.getNameId(), -1);
                        ViewUtils.setText((TextView) infoBar.findViewById(de.talnolor.common.R.id.text_option_header), infoText);
                        // The bar gets the info icon and a click listener only when the group has
                        // a URL and an info handler is set.
                        if (!TextUtils.isEmpty(group.getUrl()) && infoHandler != null) {//only clickable if url provided
                            ImageView infoImage = infoBar.findViewById(de.talnolor.common.R.id.image_option_header_info);
                            infoImage.setImageDrawable(context.getDrawable(R.drawable.haf_ic_options_info));

                            infoBar.setOnClickListener(new TariffActionClickListener(this, group, infoText));
                        }
                        OptionViewObserver infoObserver = new OptionViewObserver(infoBar, group);
                        requestHolder.live.observe(lifecycleOwner, infoObserver);
                        parent.addView(infoBar);

                        break;
                    // Inline groups add no view of their own; their children go straight into
                    // parent below.
                    case INLINE:
                        //nothing to do here
                        break;
                    // A subscreen is represented by a single button; returning skips
                    // addGroupChildren, so its children are not built here.
                    case SUBSCREEN:
                        ComplexButton groupButton = (ComplexButton) LayoutInflater.from(context).
                                inflate(R.layout.haf_option_complex_button, parent, false);
                        String groupName = UiUtils.getResourceStringByName(this.context, group.getNameId(), -1);
                        groupButton.setTitleText(groupName);
                        attachTooltip(groupButton, getFirstTooltip(group));
                        // Without a subscreen handler the button has no click action.
                        if (subscreenHandler != null) {
                            groupButton.setOnClickListener(new ChannelClickListener(this, group));
                        }

                        ChangeObserver groupObserver = new ChangeObserver(
                                this, group, groupButton);


                        requestHolder.live.observe(lifecycleOwner, groupObserver);
                        parent.addView(groupButton);
                        return;

                    // Any other group type adds nothing.
                    default:
                        return;
                }

                addGroupChildren(parent, group);

                break;

            case PRODUCTS:
                ProductSelectionView productSelection = (ProductSelectionView)
                        LayoutInflater.from(context).inflate(R.layout.haf_option_products, parent, false);

                // Product tooltips target single buttons inside the selection view, found by an
                // Integer tag built from each tooltip's target tag.
                List<OptionsTooltip> tooltips = definition.getTooltips();
                if (tooltipManager != null && tooltips != null && !tooltips.isEmpty()) {
                    productSelection.setViewSelectedListener(new GoogleMapActionHandler(this, definition));
                    for (OptionsTooltip optionsTooltip : tooltips) {
                        if (optionsTooltip.getTargetTag() != null) {
                            View buttonView = productSelection.findViewWithTag(Integer.valueOf(optionsTooltip.getTargetTag()));
                            if (buttonView != null) {
                                attachTooltip(buttonView, optionsTooltip);
                            }

                        }
                    }
                }


                // Selection changes are written back as a product string through the inner
                // listener, whatever the tooltip setup.
                productSelection.setSelectionChangedListener(new ProductSelectionListener(null));
                OptionViewObserver productObserver = new OptionViewObserver(this, productSelection);
                requestHolder.live.observe(lifecycleOwner, productObserver);

                parent.addView(productSelection);
                break;
            default:
                break;
        }

    }


    /**
     * Tooltip keys are resource names; an unresolved key yields an empty string, so callers never
     * receive null.
     */
    public final String getTooltipText(OptionsTooltip tooltip) {
        String tooltipKey = tooltip.getKey();
        int keyId = -1;
        String result = UiUtils.getResourceStringByName(context, tooltipKey, keyId);
        return result == null ? "" : result;
    }

    /**
     * Returns the int option only when params exist and the option is an IntRequestOption with
     * both min and max set; otherwise null, which callers treat as not showable.
     */
    public final IntRequestOption findIntOption(RP requestParams, String optionKey) {
        IntRequestOption intOption = null;
        if (requestParams != null) {
            RequestOption option = (RequestOption) requestParams.getOptionMap().get(optionKey);
            if (option instanceof IntRequestOption) {
                if (option != null && ((IntRequestOption) option).getMinValue() != null && ((IntRequestOption) option).getMaxValue() != null) {
                    intOption = (IntRequestOption) option;
                }
            }
        }
        return intOption;
    }

    /**
     * A null or empty tooltip list gives null, which attachTooltip and showTooltip treat as
     * nothing to show.
     */
    public final OptionsTooltip getFirstTooltip(OptionUiDefinition definition) {
        List<OptionsTooltip> optionTooltips = definition.getTooltips();
        if (optionTooltips != null) {
            if (optionTooltips.isEmpty()) {
                return null;
            } else {
                return optionTooltips.get(0);//only show first tooltip
            }
        } else {
            return null;
        }
    }

    /**
     * Changes requestParams in place and does not hand them back to requestHolder, so the caller
     * decides when to publish. Options are cleared by removing their key from the option map,
     * groups recurse through resetGroup, and products are set to an empty string.
     */
    public void resetOption(OptionUiDefinition definition, RP requestParams) {
        switch (definition.getType()) {
            case OPTION:
                String key = ((OptionUiElement) definition).getOptionKey();
                requestParams.options.remove(key);
                break;
            case GROUP:
                OptionUiGroup group = (OptionUiGroup) definition;
                resetGroup(group, requestParams);
                break;
            case PRODUCTS:
                requestParams.productsField = "";
                break;
            default:
                break;
        }
    }

    /**
     * Walks the tree depth first: nested groups recurse again through resetOption.
     */
    public final void resetGroup(OptionUiGroup group, RP requestParams) {
        List<OptionUiDefinition> children = group.getChildren();
        for (OptionUiDefinition childDefinition : children) {
            resetOption(childDefinition, requestParams);
        }
    }

    /**
     * The enabled state comes from isActive and the visibility from isVisible, both evaluated
     * against the given params.
     */
    public final void updateViewState(View view, OptionUiDefinition definition, RP requestParams) {
        boolean active = definition.isActive(requestParams);
        if (view != null) {
            view.setEnabled(active);
        }
        ViewUtils.setVisible(view, definition.isVisible(requestParams));

    }

    /**
     * Translates the selected product bitmask into the product string of the request.
     */
    public class ProductSelectionListener implements SelectionChangedListener {

        public ProductSelectionListener(IntOptionRange intOptionRange) {
        }

        @Override
        public void onSelectionChanged(int selectedMask) {
            // Reads the current params, sets the product string, then hands the params back to the
            // holder through setRequestParams.
            RP requestParams = requestHolder.getRequestParams();

            String products = ErrorMessages.toProductString(selectedMask);

            requestParams.setProductsField(products);

            requestHolder.setRequestParams(requestParams);

        }
    }

}
