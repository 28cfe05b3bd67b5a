package app.request;

import android.content.Context;

import app.loader.RequestConfig;

/**
 * Base class for an async background task that cancels its loader when it gets cancelled.
 */
public abstract class LoadingTask<T> extends BackgroundTask<T>
{
    public RequestConfig loader;

    public LoadingTask(Context context)
    {
        loader = new RequestConfig(context);
    }

    /**
     * Stops the loader's request before the base cancel logic runs.
     */
    @Override
    public void cancel()
    {
        loader.cancel();
        super.cancel();
    }
}
