/*
 * Passes all its constructor arguments, including an Android Context and a base URL, straight to
 * ContextRequestBase and adds no behaviour of its own.
 */
package app.talnolor.request;

import android.content.Context;

import app.format.ClientInfo;
import app.format.ServiceContext;
import auth.AuthConfig;

public class ContextRequestBuilder extends ContextRequestBase {

    public ContextRequestBuilder(
            final String version, final String language, final AuthConfig auth,
            final ServiceContext config, final ClientInfo client, final Context context,
            final String baseUrl) {
        super(version, language, auth, config, client, context, baseUrl);
    }
}
