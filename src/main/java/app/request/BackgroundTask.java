/*
 * Runs compute on the calling thread and posts lifecycle callbacks to the UI thread through
 * AppUtils. A start notifier goes first. If the task is not cancelled, it then posts either the
 * result or the error, and a cancel notifier if cancellation arrived during compute. A completion
 * notifier is always posted last. Subclasses override the empty hooks.
 */
package app.request;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.utils.AppUtils;

/**
 * Base class for a cancelable task that computes its result in {@link #run() run} and posts its
 * callbacks through {@link AppUtils}.
 */
public abstract class BackgroundTask<T> extends CancelableTask
{

    public void onStarted()
    {
    }

    public void onError(Exception e)
    {
    }

    public void onResult(T result)
    {
    }

    public void onCancelled()
    {
    }

    public abstract T compute() throws Exception;

    @Override
    public final void run()
    {
        AppUtils.runOnUiThread(new StartNotifier(this));
        if (!isCanceled()) {
            try {
                T result = this.compute();
                if (!isCanceled()) {
                    AppUtils.runOnUiThread(new ResultNotifier(this, result));
                }
            } catch (Exception e) {
                if (!isCanceled()) {
                    AppUtils.runOnUiThread(new ErrorNotifier(this, e));
                }
            }
            // This is checked after compute so that a cancel during computation still reports
            // onCancelled. A task cancelled before it started gets only start and completion
            // notifiers.
            if (isCanceled()) {
                AppUtils.runOnUiThread(new CancelNotifier(this));
            }
        }
        AppUtils.runOnUiThread(new CompleteNotifier(this));
    }
}
