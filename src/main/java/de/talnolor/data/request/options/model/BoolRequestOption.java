/*
 * Declares an option whose checkValue accepts only non-null Boolean values.
 */
package de.talnolor.data.request.options.model;

public class BoolRequestOption extends RequestOption<Boolean> {
    @Override
    public boolean checkValue(Object value) {
        return value instanceof Boolean;
    }
}
