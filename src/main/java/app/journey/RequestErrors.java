package app.journey;

import de.talnolor.data.request.RequestError;

/**
 * Names of the texts of request errors.
 */
public class RequestErrors {

    /**
     * The name of the string resource of the error's type, e.g. haf_error_code_H_9240 (as
     * haf_error_code_SERVER_CONNECTION_ERROR_503 names the text of an HTTP status).
     */
    public static String toResourceName(RequestError error) {
        return "haf_error_code_" + error.type.name();
    }
}
