/*
 * Throws a NullPointerException naming the parameter when a value passed as non-null is null.
 */
package app.maputil;

/**
 * Parameter null check of generated code.
 */
public final class ParameterChecks {

    private ParameterChecks() {
    }

    public static void throwNpeIfNullParam(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
