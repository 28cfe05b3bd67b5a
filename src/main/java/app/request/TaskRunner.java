package app.request;

import de.talnolor.data.request.CancelableTask;

/**
 * The default implementation of a TaskHandle.
 */
public class TaskRunner implements TaskHandle
{

    public CancelableTask currentTask;

    @Override
    synchronized public void cancel()
    {
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = null;
    }

    @Override
    synchronized public void execute(CancelableTask task)
    {
        // The previous task is cancelled and dropped first, so this runner tracks at most one
        // task.
        cancel();
        currentTask = task;
        (new Thread(currentTask)).start();
    }

}
