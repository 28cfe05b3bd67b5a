/*
 * Runs work off the calling thread on one shared cached thread pool, which makes threads as needed
 * and reuses idle ones; both executor fields name that same pool.
 */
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

    /** Runs a Kotlin function in the background. */
    public static void runInBackground(final kotlin.jvm.functions.Function0<?> task) {
        // Wraps the Kotlin function in a Runnable and drops its return value.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.invoke();
            }
        });
    }
}
