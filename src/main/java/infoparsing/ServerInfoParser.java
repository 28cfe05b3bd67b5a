package infoparsing;

import android.content.Context;

import de.talnolor.hci.model.HCIResult;

/**
 * Applies a server info result to the app state (implemented by HciResultParser).
 */
public interface ServerInfoParser {
    void applyServerInfo(HCIResult result, Context context);
}
