/*
 * Runnable that hands a computed result to its task's onResult; BackgroundTask posts it only when
 * not cancelled.
 */
package app.request;

public class ResultNotifier implements Runnable
{

    public final BackgroundTask task;
    public final Object result;

    public ResultNotifier(BackgroundTask task, Object result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run()
    {
        this.task.onResult(this.result);
    }
}
