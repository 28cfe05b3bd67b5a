package app.loader;

import android.content.Context;

/**
 * Network settings of one request (timeouts in milliseconds) and its cancel flag.
 */
public class RequestConfig implements RequestState {
    public final Context context;
    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    public volatile boolean cancelled;

    public RequestConfig(Context context) {
        this.context = context;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
