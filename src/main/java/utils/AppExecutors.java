package utils;

import java.util.concurrent.Executor;

import app.format.BackgroundTasks;

/**
 * The app's executors: BACKGROUND is the one background executor (BackgroundTasks).
 */
public final class AppExecutors {

    public static final Executor BACKGROUND = BackgroundTasks.executor;

    private AppExecutors() {
    }
}
