/*
 * Runnable that calls its task's onCancelled, posted by BackgroundTask after a cancelled compute.
 */
package app.request;

public class CancelNotifier implements Runnable
{

    public final BackgroundTask task;

    public CancelNotifier(BackgroundTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.onCancelled();
    }
}
