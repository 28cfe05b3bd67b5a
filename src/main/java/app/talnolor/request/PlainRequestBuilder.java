/*
 * Adds to the base builder only a helper HciResultParser(7) created at construction; no tariff
 * provider is passed, so getTariffRequest returns null.
 */
package app.talnolor.request;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.parser.HciResultParser;
import auth.AuthConfig;

public final class PlainRequestBuilder extends BaseRequestBuilder {
    public final HciResultParser helper;

    public PlainRequestBuilder(
            final String version, final String language, final AuthConfig auth,
            final ServiceContext config, final ClientInfo client) {
        super(version, language, auth, config, client, null);
        this.helper = new HciResultParser(7);
    }
}
