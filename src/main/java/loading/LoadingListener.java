package loading;

import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Told how a download goes: its progress in loaded units, and its end or failure.
 */
public interface LoadingListener extends LoadDataCallback {
    void onProgress(long progress);
}
