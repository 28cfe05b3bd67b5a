package de.talnolor.data.request;

/**
 * A Runnable that can be told to stop; run() checks isCanceled() itself.
 */
public abstract class CancelableTask implements Runnable {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
