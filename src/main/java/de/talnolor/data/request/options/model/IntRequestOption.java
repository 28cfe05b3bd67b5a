package de.talnolor.data.request.options.model;

/**
 * An integer option, limited to [min, max] where these are set; step is the slider step.
 */
public class IntRequestOption extends RequestOption<Integer> {
    public Integer minValue;
    public Integer maxValue;
    public Integer step;

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getStep() {
        return step;
    }

    @Override
    public boolean checkValue(Object value) {
        if (!(value instanceof Integer)) {
            return false;
        }
        int v = (Integer) value;
        return (minValue == null || v >= minValue) && (maxValue == null || v <= maxValue);
    }
}
