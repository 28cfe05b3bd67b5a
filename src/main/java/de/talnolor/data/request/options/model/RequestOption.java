package de.talnolor.data.request.options.model;

/**
 * One configurable option of a request: its key, default value, an optional constraint on another
 * option, and whether the default is written out when the request is serialized.
 */
public abstract class RequestOption<T> {
    public String key;
    public T defaultValue;
    public RequestOptionConstraint constraint;
    public boolean persistDefault;

    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public RequestOptionConstraint getConstraint() {
        return constraint;
    }

    public boolean isPersistDefault() {
        return persistDefault;
    }

    /**
     * Whether value may be stored for this option.
     */
    public abstract boolean checkValue(Object value);
}
