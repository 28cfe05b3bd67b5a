/*
 * Runnable that calls its task's onStarted; BackgroundTask posts it before computing.
 */
package app.request;

public class StartNotifier implements Runnable
{

    public final BackgroundTask task;

    public StartNotifier(BackgroundTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.onStarted();
    }
}
