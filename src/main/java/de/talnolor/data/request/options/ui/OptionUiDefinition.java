package de.talnolor.data.request.options.ui;

import java.util.List;

import app.request.RequestParams;

/**
 * One entry of an options screen as read from its JSON file (see app.optionsjson.OptionUiDeserializer):
 * an option control (OptionUiElement), a group of entries (OptionUiGroup) or the product
 * selection (PRODUCTS, this class itself), each with optional tooltips.
 */
public class OptionUiDefinition {

    public enum Type {
        OPTION, GROUP, PRODUCTS
    }

    public Type type;
    public List<OptionsTooltip> tooltips;

    public Type getType() {
        return type;
    }

    public List<OptionsTooltip> getTooltips() {
        return tooltips;
    }

    /**
     * Whether the control can be used with these params.
     */
    public boolean isActive(RequestParams params) {
        return true;
    }

    /**
     * Whether the control is shown with these params.
     */
    public boolean isVisible(RequestParams params) {
        return true;
    }
}
