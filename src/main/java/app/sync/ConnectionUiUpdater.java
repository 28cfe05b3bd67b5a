package app.sync;

import app.push.PushSyncManager;
import app.push.RequestCallback;

/**
 * Runs a full sync of the push subscriptions on the calling thread and reports it to the callback;
 * a sync asked for as such (isSync) also stores its time. Nothing runs once the request is
 * cancelled.
 */
public final class ConnectionUiUpdater implements Runnable {
    public final PushSyncManager manager;
    public final boolean isSync;
    public final RequestCallback callback;

    public ConnectionUiUpdater(PushSyncManager manager, boolean isSync, RequestCallback callback) {
        this.manager = manager;
        this.isSync = isSync;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (manager.settings.isCancelled()) {
            return;
        }
        callback.onStart();
        try {
            manager.sync();
            if (isSync) {
                manager.saveSyncTimestamp();
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
            return;
        }
        callback.onSuccess();
    }
}
