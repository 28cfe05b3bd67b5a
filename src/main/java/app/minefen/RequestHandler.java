/*
 * Callbacks for handling named actions with parameters, bracketed by onReady and onClosed.
 */
package app.minefen;

import java.util.Hashtable;

public interface RequestHandler {
    void onReady();
    boolean handleRequest(String action, Hashtable<String, String> params, boolean mock, String traceID);
    void onClosed();
}
