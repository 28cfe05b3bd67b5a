package de.talnolor.data.request.options.model;

/**
 * An option is active only while the option named here has the given value.
 */
public class RequestOptionConstraint {
    public final String option;
    public final Object value;

    public RequestOptionConstraint(String option, Object value) {
        this.option = option;
        this.value = value;
    }

    public String getOption() {
        return option;
    }

    public Object getValue() {
        return value;
    }
}
