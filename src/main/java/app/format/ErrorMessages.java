/*
 * Turns failures into user-facing text from string resources. A request error becomes its own
 * text, or a resource looked up by name from its type, plus any detail in parentheses. A network
 * status failure first tries a resource for its status code, then falls back to a generic message
 * or an unknown message. Any other exception gets the generic message with its message or class
 * name. Validation results map onto fixed strings, and null means nothing should be shown.
 */
package app.format;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ValidationError;
import de.talnolor.data.request.RequestErrorException;

import app.config.NetworkStatusException;

/**
 * Helper functions for error message texts.
 */
public class ErrorMessages {

    /**
     * The type-based resource lookup runs only when the error carries no text of its own; the
     * detail is appended in either case.
     */
    public static CharSequence getLocationText(Context context, RequestError error) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (error.text != null) {
            builder.append(error.text);
        }
        // Checking the builder's length lets the error's own text win over the type-derived
        // resource; an empty text string counts as no text.
        if (error.type != null && builder.length() == 0) {
            Resources resources = context.getResources();
            int resId;
            // getIdentifier returns 0 for an unknown name, and any exception while building the
            // name is caught, so both cases end on the unknown-error string.
            try {
                resId = resources.getIdentifier(app.journey.RequestErrors.toResourceName(error),
                        "string", context.getPackageName());
                if (resId == 0) {
                    resId = R.string.haf_error_unknown;
                }
            } catch (Exception e) {
                resId = R.string.haf_error_unknown;
            }
            builder.append(resources.getText(resId));
        }
        if (error.detail != null) {
            // Example: text "Timeout" with detail "x" gives "Timeout (x)".
            builder.append(" (").append(error.detail).append(")");
        }
        // The result is empty when text, type and detail are all null.
        return builder;
    }

    /**
     * Returns the proper error text for the given exception.
     *
     * @param exception the exception to get the error text for.
     * @return an error text that can be displayed to the user.
     */
    public static CharSequence getErrorText(Context context, Exception exception) {
        Resources resources = context.getResources();
        String exc_msg = exception.getMessage();

        if (exception instanceof NetworkStatusException) {
            int err_resid = 0;
            try {
                // The resource name is the fixed prefix followed by the numeric status code, so
                // code 503 looks up haf_error_code_SERVER_CONNECTION_ERROR_503.
                err_resid = resources.getIdentifier(
                        "haf_error_code_SERVER_CONNECTION_ERROR_"
                        + ((NetworkStatusException) exception).statusCode,
                        "string", context.getPackageName()
                );
            } catch (Exception e) {
                // IGNORE
            }
            // 0 means either no resource exists for this code or the lookup threw; in both cases
            // the exception's own message is tried next.
            if (err_resid != 0) {
                // nice status code-based text
                return resources.getText(err_resid).toString();
            } else if (((NetworkStatusException) exception).message != null
                    && ((NetworkStatusException) exception).message.length() > 0) {
                return resources.getString(R.string.haf_error_generic,
                        ((NetworkStatusException) exception).message);
            } else {
                // generic error (no message)
                return resources.getString(R.string.haf_error_unknown);
            }
        } else if (exception instanceof RequestErrorException) {
            return getLocationText(context, ((RequestErrorException) exception).error);
        } else {

            // The fully qualified class name is used so the generic message never gets a null
            // argument.
            if (exc_msg == null) {
                exc_msg = exception.getClass().getName();
            }
            return resources.getString(R.string.haf_error_generic, exc_msg);
        }
    }

    /**
     * returns a message to display to the user for the given ValidationError
     *
     * @param error    the ValidationError to retrieve the message for
     * @param location the selected location for NAMED_LOCATION_UNKNOWN
     * @return the message to show to the user, or null if no message should be shown.
     */
    public static String getValidationMessage(Context context, ValidationError error,
            Location location) {
        Resources resources = context.getResources();
        switch (error) {
            // This message needs the location's name; without a location nothing is shown.
            case NAMED_LOCATION_UNKNOWN:
                if (location != null) {
                    return resources.getString(
                            R.string.haf_error_validator_named_location_unknown,
                            location.getName());
                } else {
                    return null;
                }
            case INCOMPLETE:
                return resources.getString(R.string.haf_error_validator_incomplete);
            case INCOMPLETE_START:
                return resources.getString(R.string.haf_error_validator_incomplete_start);
            case INCOMPLETE_TARGET:
                return resources.getString(R.string.haf_error_validator_incomplete_target);
            case INCOMPLETE_START_TARGET:
                return resources.getString(R.string.haf_error_validator_incomplete_start_target);
            case INCOMPLETE_STATION:
                return resources.getString(R.string.haf_error_validator_incomplete_station);
            case MODE_INCOMPATIBLE:
                return resources.getString(R.string.haf_error_validator_mode_incompatible);
            case CANCELLED:
                return resources.getString(R.string.haf_error_validator_cancelled);
            case EQUIVALENT_INPUT:
                return resources.getString(R.string.haf_equivalent_input);
            case EQUIVALENT_INPUT_STATION_TABLE:
                return resources.getString(R.string.haf_equivalent_station_table_input);
            // VALID and NAMED_LOCATION_UNKNOWN without a location are the only cases that return
            // null; any constant not listed gets the unknown-error string.
            case VALID:
                return null;
            default:
                return resources.getString(R.string.haf_error_unknown);
        }
    }

}
