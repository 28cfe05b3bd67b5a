/*
 * Keeps a list of request listeners and an inner dispatcher that passes each start, response and
 * finish event to every registered listener. Registration and dispatch lock on the same request
 * object, so no listener is added or removed while an event is being delivered.
 */
package de.talnolor.data.request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.request.RequestListener;

/**
 * A request that reports its progress to registered listeners. ListenerDispatcher forwards the
 * calls to all listeners while isActive() holds.
 */
public abstract class ObservableRequest<L extends RequestListener> {
    /**
     * Copy-on-write iteration works on a snapshot, so a listener that removes itself from inside a
     * callback does not break the dispatch loop.
     */
    public final List<L> listeners = new CopyOnWriteArrayList<>();

    public synchronized void addListener(L listener) {
        // Null and duplicate listeners are ignored, so each listener hears each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(L listener) {
        listeners.remove(listener);
    }

    public class ListenerDispatcher implements RequestListener {

        public boolean isActive() {
            return true;
        }

        @Override
        public void onStart() {
            synchronized (ObservableRequest.this) {
                if (isActive()) {
                    for (L l : listeners) {
                        l.onStart();
                    }
                }
            }
        }

        @Override
        public void onResponse(RequestError result) {
            synchronized (ObservableRequest.this) {
                if (isActive()) {
                    for (L l : listeners) {
                        l.onResponse(result);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            synchronized (ObservableRequest.this) {
                if (isActive()) {
                    for (L l : listeners) {
                        l.onFinish();
                    }
                }
            }
        }
    }
}
