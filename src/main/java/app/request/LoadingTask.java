package app.request;

import android.content.Context;

import app.loader.DefaultRequestLoader;
import app.loader.RequestLoader;

/**
 * Base class for an async background task that cancels its loader when it gets cancelled.
 */
public abstract class LoadingTask<T> extends BackgroundTask<T>
{
    public RequestLoader loader;

    public LoadingTask(Context context)
    {
        loader = new DefaultRequestLoader(context);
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
