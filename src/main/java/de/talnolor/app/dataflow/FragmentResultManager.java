package de.talnolor.app.dataflow;

import android.os.Bundle;

import app.scope.FragmentResultListener;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands results between screens by key: a screen registers a listener for a key, and the screen
 * that produces the result (e.g. the location search) sets it under that key. The latest
 * registration of a key wins; screens register again when they are shown again.
 */
public final class FragmentResultManager {
    public static final FragmentResultManager INSTANCE = new FragmentResultManager();

    private final Map<String, FragmentResultListener> listeners = new HashMap<>();

    private FragmentResultManager() {
    }

    public synchronized void setResultListener(String requestKey, LifecycleOwner owner, FragmentResultListener listener) {
        listeners.put(requestKey, listener);
    }

    /** Passes the result to the listener of the key; without a listener it is dropped. */
    public void setResult(String requestKey, Bundle result) {
        FragmentResultListener listener;
        synchronized (this) {
            listener = listeners.get(requestKey);
        }
        if (listener != null) {
            listener.onFragmentResult(requestKey, result);
        }
    }
}
