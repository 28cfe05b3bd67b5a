package app.dralato;

import de.talnolor.data.request.RequestError;

/**
 * Forwards start, cancel and state to whichever of the online and offline tasks is current.
 * current must be set before any of them is used.
 */
public class SwitchableRequest extends RequestTask {

    public RequestTask onlineTask;
    public RequestTask offlineTask;
    public RequestTask current;

    @Override
    public void start() {
        current.start();
    }

    @Override
    public void cancel() {
        current.cancel();
    }

    @Override
    public RequestError getRequestState() {
        return current.getRequestState();
    }

    /** Switches to the online or offline request if its state allows it.
     * @return The state of the requested task; an error state means that no switch happened. */
    public synchronized RequestError switchTo(boolean offline) {

        RequestTask task = offline ? offlineTask : onlineTask;

        RequestError state = task.getRequestState();

        if (state.isError()) {
            return state;
        }

        // Already on the requested task, so nothing is cancelled.
        if (offline == (current == offlineTask)) {
            return state;
        }

        // The old task is cancelled before the switch; the new current task is not started here.
        current.cancel();
        current = offline ? offlineTask : onlineTask;

        return state;
    }
}
