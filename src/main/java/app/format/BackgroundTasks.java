package app.format;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background executor.
 */
public final class BackgroundTasks {

    public static final Executor executor = Executors.newCachedThreadPool();
    public static final Executor EXECUTOR = executor;

    private BackgroundTasks() {
    }

    public static void runInBackground(Runnable task) {
        executor.execute(task);
    }
}
