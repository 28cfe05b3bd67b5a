package de.talnolor.data.request.options.model;

/**
 * An option that takes one of a fixed list of values.
 */
public class EnumerableRequestOption<T> extends RequestOption<T> {
    public Object[] values = new Object[0];

    public Object[] getValues() {
        return values;
    }

    /**
     * Position of value among the values, -1 when it is not one of them.
     */
    public int getValueOrdinal(Object value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean checkValue(Object value) {
        return getValueOrdinal(value) >= 0;
    }
}
