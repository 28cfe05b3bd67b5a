package app.dralato;

import de.talnolor.data.MatchingJourney;
import de.talnolor.data.request.ObservableRequest;
import de.talnolor.data.request.RequestError;

import java.util.List;

import app.request.TaskHandle;
import app.request.TaskRunner;

public abstract class RequestTask extends ObservableRequest<MatchListener> {

    /** Runs the request's calls, one at a time; created on first use. */
    public TaskHandle executor;

    public abstract void start();

    /** Whether the request can run now; an error state tells why not. */
    public abstract RequestError getRequestState();

    public TaskHandle getExecutor() {
        if (executor == null) {
            executor = new TaskRunner();
        }
        return executor;
    }

    public void cancel() {
        getExecutor().cancel();
    }

    /**
     * Forwards matches to every registered listener while holding the task's lock. Nothing is
     * forwarded unless isActive() holds.
     */
    public class ListenerProxy extends ObservableRequest<MatchListener>.ListenerDispatcher implements MatchListener {

        @Override
        public void onMatches(List<MatchingJourney> result) {
            synchronized (RequestTask.this) {
                if (isActive()) {
                    for (MatchListener l : RequestTask.this.listeners) {
                        l.onMatches(result);
                    }
                }
            }
        }
    }
}
