package offlinetasks;

import android.content.Context;

import app.api.Connection;
import app.api.DataLoader;

import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Loading of a journey section of a connection read from the offline timetable: like
 * SectionLoadTask, the timetable already holds what it has, so the callback hears whether the
 * journey has its route.
 */
public class JourneyLoadTask extends SectionLoadTask {

    public JourneyLoadTask(Context context, Connection connection, int section, DataLoader dataLoader, LoadDataCallback callback) {
        super(context, null, connection, section, dataLoader, callback);
    }
}
