package app.task;

import app.push.PushSyncManager;
import app.push.RequestCallback;

/**
 * Brings the push registration at the server in line with the local state (PushSyncManager.sync)
 * and tells the callback how it went.
 */
public class RequestTask implements Runnable {

    public final PushSyncManager manager;
    public final RequestCallback callback;

    public RequestTask(PushSyncManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        try {
            manager.sync();
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        callback.onSuccess();
    }
}
