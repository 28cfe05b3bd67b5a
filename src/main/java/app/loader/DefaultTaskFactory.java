/*
 * Implements TaskFactory by choosing a concrete AsyncTask for each load request, based on the
 * runtime types of the connection, loader and journey. One shared instance keeps the context it
 * hands to every task it creates. Unsupported combinations produce null, so callers must check the
 * result before executing it.
 */
package app.loader;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.callbacks.LoadDataCallback;

import app.api.Connection;
import app.api.DataLoader;
import app.api.IndividualSection;
import app.reload.ReloadCallback;
import app.journey.HciConnection;
import app.journey.HciJourneyBase;
import app.brirovex.TalnolorDataHandle;
import offlinetasks.JourneyLoadTask;
import offlinetasks.SectionLoadTask;
import requests.HciConnectionTask;
import requests.JourneyDetailsTask;
import requests.JourneyHandleTask;
import app.connection.BinaryConnection;
import app.connection.BinaryTimetableReader;
import app.connection.RailJourney;

public class DefaultTaskFactory extends TaskFactory {
    public static DefaultTaskFactory instance = null;

    public Context context;

    public DefaultTaskFactory(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton without locking: the first context passed wins, and later contexts are
     * ignored because the instance is never replaced.
     */
    public static DefaultTaskFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultTaskFactory(context);
        }
        return instance;
    }

    @Override
    public AsyncTask<Void, Void, Boolean> createTask(BinaryTimetableReader timetableReader, Connection connection, int seq, DataLoader sectionJourney, LoadDataCallback loadDataCallback) {
        AsyncTask<Void, Void, Boolean> task = null;
        // An HciConnection always gets the online task, whatever the reader is. A BinaryConnection
        // is served offline only when a timetable reader is present; otherwise the method returns
        // null.
        if (connection instanceof HciConnection) {
            task = new HciConnectionTask(context, connection, seq, sectionJourney, loadDataCallback);
        } else if (connection instanceof BinaryConnection && timetableReader != null) {
            // IndividualSection loads need the reader, while whole Journey loads are created
            // without it; any other loader type leaves the task null.
            if (sectionJourney instanceof IndividualSection) {
                task = new SectionLoadTask(context, timetableReader, connection, seq, sectionJourney, loadDataCallback);
            } else if (sectionJourney instanceof Journey) {
                task = new JourneyLoadTask(context, connection, seq, sectionJourney, loadDataCallback);
            }
        }
        return task;
    }

    @Override
    public AsyncTask<Void, Void, Boolean> createHandleTask(JourneyHandle journeyHandle, ReloadCallback callback) {
        return new JourneyHandleTask(context, journeyHandle, callback);
    }

    /**
     * Only HciJourneyBase, RailJourney and TalnolorDataHandle journeys get a details task, and other
     * journeys yield null. The cancel flag is not read here.
     */
    @Override
    public AsyncTask<Void, Void, Boolean> createJourneyTask(boolean cancel, Journey journey, LoadDataCallback loadDataCallback) {
        if (journey instanceof HciJourneyBase || journey instanceof RailJourney || journey instanceof TalnolorDataHandle) {
            return new JourneyDetailsTask(context, journey, loadDataCallback);
        }
        return null;
    }
}
