/*
 * Makes the base request builder's request and config creation callable from outside. It is set up
 * with the given version, language, auth, service context and client.
 */
package processor;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.parser.HciResultParser;
import app.talnolor.request.BaseRequestBuilder;
import auth.AuthConfig;

/**
 * Builds the header and frame config of hand-made requests and parses their results.
 */
public class HciRequestProcessor extends BaseRequestBuilder {
    public final HciResultParser parser = new HciResultParser(0);

    public HciRequestProcessor(String version, String language, AuthConfig auth, ServiceContext config, ClientInfo client) {
        super(version, language, auth, config, client, null);
    }

    /**
     * Delegates to the base builder's newRequestConfig; createRequest does the same with
     * newRequest.
     */
    public HCIRequestConfig createConfig() {
        return newRequestConfig();
    }

    public HCIRequest createRequest() {
        return newRequest();
    }
}
