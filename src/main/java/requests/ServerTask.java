package requests;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

import app.journey.ErrorMessages;

/**
 * A request to the timetable server off the UI thread: load() runs it, and the callback hears on
 * the UI thread that it is done or why it failed.
 */
public abstract class ServerTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final LoadDataCallback callback;
    public RequestError error;

    protected ServerTask(Context context, LoadDataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Runs the request; false, with error set, when it gave nothing. */
    protected abstract boolean load() throws Exception;

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            return load();
        } catch (Throwable t) {
            error = ErrorMessages.fromThrowableWithFallback(t, null, RequestError.ErrorType.UNKNOWN);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onLoadingComplete();
        } else {
            callback.onLoadingError(error);
        }
    }
}
