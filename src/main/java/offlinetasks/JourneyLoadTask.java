package offlinetasks;

import android.content.Context;
import android.os.AsyncTask;

import app.api.Connection;
import app.api.DataLoader;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

/**
 * Loading of a journey section of a connection read from the offline timetable: like
 * SectionLoadTask, the timetable already holds what it has, so the callback hears whether the
 * journey has its route.
 */
public class JourneyLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final Context context;
    public final Connection connection;
    public final int section;
    public final DataLoader dataLoader;
    public final LoadDataCallback callback;

    public JourneyLoadTask(Context context, Connection connection, int section, DataLoader dataLoader, LoadDataCallback callback) {
        this.context = context;
        this.connection = connection;
        this.section = section;
        this.dataLoader = dataLoader;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return dataLoader.isLoaded();
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            callback.onLoadingComplete();
        } else {
            callback.onLoadingError(new RequestError(RequestError.ErrorType.RESPONSE_EMPTY, null));
        }
    }
}
