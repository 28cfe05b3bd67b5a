/*
 * Builds a new HciRequestProcessor on each call from the app's HCI version, a language key string
 * resource and the client, auth and extension values from HciConfig.
 */
package hci;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import app.talnolor.hci.HciConfig;
import processor.HciRequestProcessor;

/**
 * The request processor of the app's settings.
 */
public final class HciRequestFactory {
    private HciRequestFactory() {
    }

    public static HciRequestProcessor createProcessor(Context context) {
        return new HciRequestProcessor(AppUtils.getHciVersion(), context.getString(R.string.haf_config_language_key3),
                HciConfig.getClient(), HciConfig.getAuth(), HciConfig.getExtension(context));
    }
}
