package app.dralato;

import de.talnolor.data.MatchingJourney;
import de.talnolor.data.request.ObservableRequest;

import java.util.List;

public abstract class RequestTask extends ObservableRequest<MatchListener> {

    public abstract void start();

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
