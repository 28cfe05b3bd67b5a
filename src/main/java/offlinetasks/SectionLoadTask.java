package offlinetasks;

import android.content.Context;
import android.os.AsyncTask;

import app.api.Connection;
import app.api.DataLoader;
import app.connection.BinaryTimetableReader;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

/**
 * Loading of a section of a connection read from the offline timetable. The timetable holds the
 * whole section (its route is built when it is read), so nothing is fetched: the callback hears
 * whether the section has its route.
 */
public class SectionLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final Context context;
    public final BinaryTimetableReader reader;
    public final Connection connection;
    public final int section;
    public final DataLoader dataLoader;
    public final LoadDataCallback callback;

    public SectionLoadTask(Context context, BinaryTimetableReader reader, Connection connection, int section, DataLoader dataLoader, LoadDataCallback callback) {
        this.context = context;
        this.reader = reader;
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
