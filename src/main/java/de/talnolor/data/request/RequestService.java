package de.talnolor.data.request;

import app.request.RequestListener;
import app.request.TaskHandle;
import app.request.TaskRunner;

/**
 * A request that runs its tasks through one TaskHandle and tells whether it can run at all
 * (getStatus).
 */
public abstract class RequestService<L extends RequestListener> extends ObservableRequest<L> {

    public enum RecordingMode {
        OFF, STORE, REPLAY
    }

    /**
     * A service whose traffic can be recorded or replayed under a request id.
     */
    public interface Recordable {
        void setMode(RecordingMode mode, String requestId);
    }

    private final TaskHandle taskExecutor = new TaskRunner();

    public TaskHandle getTaskExecutor() {
        return taskExecutor;
    }

    public void cancel() {
        taskExecutor.cancel();
    }

    public abstract RequestError getStatus();
}
