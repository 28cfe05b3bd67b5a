/*
 * Gathers HciConfig's header values, plus the app's server version and configured language, into a
 * ContextRequestBuilder; the getters only pass HciConfig's values on.
 */
package requests;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.ContextRequestBuilder;
import auth.AuthConfig;

/**
 * HciConfig's request header values under the names the loaders use.
 */
public final class RequestBuilders {
    private RequestBuilders() {
    }

    public static AuthConfig getAuthentication() {
        return HciConfig.getClient();
    }

    public static ServiceContext getClientInfo() {
        return HciConfig.getAuth();
    }

    public static ClientInfo getExtension(Context context) {
        return HciConfig.getExtension(context);
    }

    public static ContextRequestBuilder createContextBuilder(Context context) {
        // The context supplies the language string and the extension, and is handed to the builder
        // as well; the last argument is left null.
        return new ContextRequestBuilder(AppUtils.getHciVersion(), context.getString(R.string.haf_config_language_key3),
                getAuthentication(), getClientInfo(), getExtension(context), context, null);
    }
}
