package app.request;

import de.talnolor.data.request.CancelableTask;

/**
 * Controls the state of one and only one running CancelableTask.
 */
public interface TaskHandle {

    /**
     * Stop the current running task.
     */
    public void cancel();

    /**
     * Register and execute a new task. If there is another running task, it will be stopped and replaced.
     *
     * @param task A new task to execute.
     */
    public void execute(CancelableTask task);

}
