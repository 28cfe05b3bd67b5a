package de.talnolor.data.request;

/**
 * Told when the parameters of a request were changed (e.g. on an options screen), with the scope
 * of the change.
 */
public interface RequestUpdateListener {

    enum Scope {
        ANY
    }

    void onRequestUpdated(Scope scope);
}
