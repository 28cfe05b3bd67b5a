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

    /**
     * Runs the task on a background thread and hands its result (null when it failed) to the
     * callback on the UI thread.
     */
    public static <T> void run(final kotlin.jvm.functions.Function0<? extends T> task, final kotlin.jvm.functions.Function1<? super T, ?> callback)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.invoke();
                } catch (RuntimeException e) {
                    android.util.Log.e("TaskRunner", "task failed", e);
                }
                final T value = result;
                de.talnolor.utils.AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(value);
                    }
                });
            }
        }).start();
    }
}
