package app.net;

import android.content.Context;

import app.hci.HciRequestExecutor;
import app.loader.ServerUrls;

/**
 * The HCI request executor under the name its callers use.
 */
public class HciClient extends HciRequestExecutor {
    public HciClient(Context context) {
        super(context);
    }

    public HciClient(Context context, ServerUrls urls) {
        super(context, urls);
    }

    public HciClient(Context context, ServerUrls urls, int defaults) {
        super(context, urls, defaults);
    }
}
