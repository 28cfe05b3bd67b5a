/*
 * Runnable holding a task and the exception its compute threw, and passing that exception to the
 * task's onError.
 */
package app.request;

public class ErrorNotifier implements Runnable
{

    public final BackgroundTask task;
    public final Exception exception;

    public ErrorNotifier(BackgroundTask task, Exception e)
    {
        this.task = task;
        this.exception = e;
    }

    @Override
    public void run()
    {
        task.onError(this.exception);
    }
}
