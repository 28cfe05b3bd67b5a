/*
 * Each method forwards to one static HciConfig getter: getClientInfo to getClient,
 * getServiceContext to getAuth, and getConfiguration to getExtension with its context.
 */
package app.net;

import android.content.Context;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.hci.HciConfig;
import auth.AuthConfig;

/**
 * HciConfig's request header values under the names the station board uses.
 */
public final class HciDefaults {
    /**
     * Static forwarding only; never instantiated.
     */
    private HciDefaults() {
    }

    public static AuthConfig getClientInfo() {
        return HciConfig.getClient();
    }

    public static ServiceContext getServiceContext() {
        return HciConfig.getAuth();
    }

    public static ClientInfo getConfiguration(Context context) {
        return HciConfig.getExtension(context);
    }
}
