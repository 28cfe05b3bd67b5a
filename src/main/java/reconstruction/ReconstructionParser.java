package reconstruction;

import de.talnolor.hci.model.HCIResult;

import app.api.Connection;

/**
 * Reads the connection of a reconstruction result (implemented by HciResultParser).
 */
public interface ReconstructionParser {
    Connection reconstructionFromResult(HCIResult result);
}
