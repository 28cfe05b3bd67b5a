package de.talnolor.data.request.options.ui;

/**
 * A tooltip of an option entry: the name of its string resource (key), whether it points at the
 * control (TARGETED) or is shown for the screen (SCREEN), its priority, and for the product
 * selection the tag (product bit) of the product button it points at.
 */
public class OptionsTooltip {

    public enum TooltipType {
        TARGETED, SCREEN
    }

    public String key;
    public TooltipType tooltipType;
    public int priority;
    public String targetTag;

    public String getKey() {
        return key;
    }

    public TooltipType getTooltipType() {
        return tooltipType;
    }

    public int getPriority() {
        return priority;
    }

    public String getTargetTag() {
        return targetTag;
    }
}
