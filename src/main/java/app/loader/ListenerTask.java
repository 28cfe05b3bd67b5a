package app.loader;

import app.request.RequestListener;

/**
 * Tells a listener, on the thread it runs on, that its request started (1) or finished (0).
 */
public class ListenerTask implements Runnable {
    public final RequestListener listener;
    public final int event;

    public ListenerTask(RequestListener listener, int event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        if (event == 1) {
            listener.onStart();
        } else {
            listener.onFinish();
        }
    }
}
