/*
 * Runnable posted last on every BackgroundTask run; its run only checks that the task is non-null.
 */
package app.request;

import java.util.Objects;

public class CompleteNotifier implements Runnable
{

    public final BackgroundTask task;

    public CompleteNotifier(BackgroundTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        Objects.requireNonNull(task);
    }
}
