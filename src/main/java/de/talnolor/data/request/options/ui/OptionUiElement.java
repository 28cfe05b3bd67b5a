package de.talnolor.data.request.options.ui;

import app.request.RequestParams;

/**
 * The control of one request option: which control (uiElement), the option key, the names of the
 * string resources of its title (nameId) and of its values (valueDescriptions), and an optional
 * drawable name (iconId). While the option's constraint is unmet the control is disabled when
 * constraintDisablesOption is set, else hidden.
 */
public class OptionUiElement extends OptionUiDefinition {

    public enum UiElement {
        RADIO, TIMEPICKER, CHECKBOX, MENU, TEXT, SLIDER,
        /** Planner: the via inputs with their stay durations, and the line filter button. */
        VIA, LINE_FILTER
    }

    public UiElement uiElement;
    public String optionKey;
    public String nameId;
    public String[] valueDescriptions;
    public String iconId;
    public boolean hideOptionName;
    public boolean addDividers;
    public boolean constraintDisablesOption;

    public UiElement getUiElement() {
        return uiElement;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public String getNameId() {
        return nameId;
    }

    public String[] getValueDescriptions() {
        return valueDescriptions;
    }

    public String getIconId() {
        return iconId;
    }

    public boolean isHideOptionName() {
        return hideOptionName;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    /**
     * An element without option key (a hint text) is always active.
     */
    @Override
    public boolean isActive(RequestParams params) {
        return optionKey == null || params.isOptionActive(optionKey);
    }

    @Override
    public boolean isVisible(RequestParams params) {
        return constraintDisablesOption || isActive(params);
    }
}
