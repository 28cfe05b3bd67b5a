/*
 * Declares three factories for background load tasks: one for connection sections or journeys, one
 * for reloading a journey handle and one for journey details. DefaultTaskFactory returns null
 * where no task fits.
 */
package app.loader;

import android.os.AsyncTask;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.callbacks.LoadDataCallback;

import app.api.Connection;
import app.api.DataLoader;
import app.reload.ReloadCallback;
import app.connection.BinaryTimetableReader;

public abstract class TaskFactory {
    public abstract AsyncTask<Void, Void, Boolean> createTask(BinaryTimetableReader binaryTimetableReader, Connection connection, int seq, DataLoader dataLoader, LoadDataCallback loadDataCallback);

    public abstract AsyncTask<Void, Void, Boolean> createHandleTask(JourneyHandle journeyHandle, ReloadCallback callback);

    public abstract AsyncTask<Void, Void, Boolean> createJourneyTask(boolean z, Journey journey, LoadDataCallback loadDataCallback);
}
