/*
 * Builds a list of journey connections from the data of a stored request and then extends that
 * list to later or earlier times. initRequest looks up the stored connection that matches the
 * settings. search checks that a request exists and runs InitialSearchTask on a background runner;
 * that task reads the timetable data, builds a ConnectionList and stores it in the inherited
 * connectionList field. searchLater and searchEarlier then run SearchDirectionTask, which, while
 * holding the lock on the list's items, walks the timetable day by day and merges newly found
 * connections into the result array. The paging calls do nothing until an initial search has
 * completed.
 */
package app.connectionservice;

import android.content.Context;
import android.util.Log;

import app.api.Connection;
import app.api.DateTime;
import app.api.SortKey;
import app.connection.BinaryConnection;
import app.connection.BinaryTimetableReader;
import app.connection.ConnectionList;
import app.connection.ConnectionSearch2;
import app.connection.StopRecord;
import app.data.DataRequest;
import app.favorites.ConnectionStorage;
import app.favorites.StoredConnection;
import app.format.EnumConverters;
import app.loader.DispatchRunnable;
import app.loader.ResultDispatcher;
import app.request.BackgroundTask;

import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestHandler;
import de.talnolor.utils.AppUtils;

import java.util.Vector;

/**
 * The inherited connectionList field is shared state: InitialSearchTask.onResult writes it, and
 * searchLater, searchEarlier and SearchDirectionTask read it.
 */
public class OnlineConnectionService extends ConnectionRequestService {

    /**
     * Data-Request managen dieser Service
     */
    public DataRequest request;

    /**
     * Used in three places: to find the stored connection, to configure the ConnectionList, and to
     * set its search time.
     */
    public final JourneyRequest settings;

    /**
     * Data-Store zur Bildung der Verbindungsliste
     */
    public final EnumConverters store;

    /**
     * The settings field must be assigned before initRequest runs, because initRequest reads it.
     * If no stored connection is found, request stays null and getRequestMode tries again later.
     */
    public OnlineConnectionService(Context applicationContext, JourneyRequest settings) {
        store = new EnumConverters(applicationContext);
        this.settings = settings;
        initRequest();
    }

    @Override
    public RequestError getRequestMode() {
        // initRequest is called again on every check, so a connection stored after construction
        // can still be found. Once request is non-null, the call returns at once.
        initRequest();

        return new RequestError(request != null ? RequestError.ErrorType.NONE : RequestError.ErrorType.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public void refreshConnectionDefault() {
        // Each refresh variant posts a DispatchRunnable built from a new RequestHandler.Callback
        // and the value 1 through AppUtils.post. None of them uses its connection or time
        // arguments.
        DispatchRunnable task = new DispatchRunnable(new RequestHandler.Callback(), 1);
        AppUtils.post(task);
    }

    @Override
    public void refreshConnectionOnly(Connection connection) {
        DispatchRunnable task = new DispatchRunnable(new RequestHandler.Callback(), 1);
        AppUtils.post(task);
    }

    @Override
    public void refreshConnection2(Connection connection, DateTime time) {
        DispatchRunnable task = new DispatchRunnable(new RequestHandler.Callback(), 1);
        AppUtils.post(task);
    }

    @Override
    public void refreshConnectionWithView(Connection connection, DateTime time, SortKey sortKey) {
        String tag = "NotYetImplemented";
        String msg = "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).";
        Log.e(tag, msg);
        refreshConnection2(connection, null);
    }

    @Override
    public void searchLater() {
        // connectionList is only set when an initial search finishes, so before that a request for
        // later connections has no effect.
        if (connectionList == null)
            return;

        // true selects the forward direction; the task passes the same flag to its
        // ScrollResultListener.
        SearchDirectionTask task = new SearchDirectionTask(true);

        BackgroundTaskRunner taskRunner = getTaskRunner();
        taskRunner.execute(task);
    }

    @Override
    public void searchEarlier() {
        if (connectionList == null)
            return;

        SearchDirectionTask task = new SearchDirectionTask(false);

        BackgroundTaskRunner taskRunner = getTaskRunner();
        taskRunner.execute(task);
    }

    /**
     * Führt Initial-Suche durch.
     */
    @Override
    public void search() {
        RequestError error = getRequestMode();
        // If no request is available, a P2W_FAILED error, replacing the
        // REQUEST_SEARCHMODE_IMPOSSIBLE one, is sent to a fresh ResultListener and no background
        // task is started.
        if (error.hasError()) {
            ResultListener listener = new ResultListener();
            error = new RequestError(RequestError.ErrorType.P2W_FAILED, null);
            ResultDispatcher.dispatchError(listener, error);
            return;
        }
        InitialSearchTask loadTask = new InitialSearchTask();

        BackgroundTaskRunner taskRunner = getTaskRunner();
        taskRunner.execute(loadTask);
    }

    @Override
    public void searchFirstConnection() {
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void searchLastConnection() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }

    @Override
    public void partialSearch(Connection fromStop, int searchLeavingBeforeMinutes, boolean temporaryCreateBinaryBufferList, int stepSizeInMinutes) {
        throw new UnsupportedOperationException("PartialSearch not implemented.");
    }

    /**
     * compute runs on the background runner and changes the shared ConnectionSearch2 in place:
     * forward adds up to three later connections after the loaded ones, backward adds up to three
     * earlier ones before them.
     */
    public class SearchDirectionTask extends BackgroundTask {

        public boolean forward;
        public ResultListener task;

        public SearchDirectionTask(boolean forward) {
            this.forward = forward;
            task = new ScrollResultListener(forward);
        }

        @Override
        public Object compute() {
            // The cast relies on the list having been stored by InitialSearchTask, which always
            // stores a ConnectionList.
            ConnectionList connectionList = (ConnectionList) OnlineConnectionService.this.connectionList;
            ConnectionSearch2 cItems = connectionList.items;
            int i;
            if (this.forward) {
                boolean pointerFailure;
                synchronized (cItems) {
                    // The forward scan is anchored on the last loaded entry, result[currentIndex -
                    // 1]. With currentIndex 0 there is no anchor, so the list is returned
                    // unchanged.
                    pointerFailure = cItems.currentIndex == 0;
                    if (!pointerFailure) {
                        // abortCounter/lastTime: day and time of the previous entry, so that
                        // entries departing at the same time are not split up
                        int abortCounter = -1;
                        int lastTime = -1;
                        Vector<BinaryConnection> extraConns = new Vector<>();
                        int fromTime, fromDay, nextTime, nextDay;
                        // In ascending mode the anchor is the departure time; otherwise it is the
                        // arrival time.
                        if (cItems.ascending) {
                            fromDay = cItems.result[cItems.currentIndex - 1].getDate().toDayNumber();
                            fromTime = ((StopRecord) cItems.result[cItems.currentIndex - 1].getDeparture()).departureTime;
                        } else {
                            fromDay = cItems.result[cItems.currentIndex - 1].getDate().toDayNumber();
                            fromTime = ((StopRecord) cItems.result[cItems.currentIndex - 1].getArrival()).arrivalTime;
                        }
                        // The day and time are rebuilt through DateTime and read back, so fromDay
                        // and fromTime are taken from the DateTime rather than straight from the
                        // stop record.
                        DateTime fromDateTime = DateTime.fromDateAndTime(fromDay, fromTime);
                        fromTime = fromDateTime.getTimeOfDay();
                        fromDay = fromDateTime.toDayNumber();
                        int pointer = 0;
                        boolean day0;
                        // Finds the first timetable item whose departure is strictly later than
                        // the anchor. If there is none, the scan wraps to item 0 on the next day.
                        // Example: items at 0800, 1200 and 1800 with fromTime 1800 give pointer 0,
                        // nextDay = fromDay + 1 and nextTime 0800.
                        if (cItems.ascending) {
                            day0 = true;
                            for (i = 0; i < cItems.count; i++) {
                                if (((StopRecord) cItems.items[i].getDeparture()).departureTime > fromTime) {
                                    pointer = i;
                                    day0 = false;
                                    break;
                                }
                            }
                            if (day0) {
                                pointer = 0;
                                nextDay = fromDay + 1;
                            } else {
                                nextDay = fromDay;
                            }
                            nextTime = ((StopRecord) cItems.items[pointer].getDeparture()).departureTime;
                        } else {
                            day0 = true;
                            for (i = 0; i < cItems.count; i++) {
                                // Arrival values are compared modulo 2400, so an arrival stored as
                                // 2530 counts as 130 within the day.
                                if (((StopRecord) cItems.items[i].getArrival()).arrivalTime % 2400 > fromTime) {
                                    pointer = i;
                                    day0 = false;
                                    break;
                                }
                            }
                            if (day0) {
                                pointer = 0;
                                nextDay = fromDay + 1;
                            } else {
                                nextDay = fromDay;
                            }
                            nextTime = ((StopRecord) cItems.items[pointer].getArrival()).arrivalTime % 2400;
                        }

                        DateTime dt = DateTime.fromDateAndTime(nextDay, nextTime);
                        // The loop runs while fewer than three connections have been found and the
                        // candidate lies within 2880 minutes after the anchor. It also keeps going
                        // while the candidate has the same day and time as the one just checked,
                        // so a fourth entry at the same minute as the third is still taken.
                        while ((extraConns.size() < 3 && dt.getMinutes() <= (fromDateTime.getMinutes() + 2880)) ||
                                (abortCounter == nextDay && lastTime == nextTime)) {
                            int currentDay = nextDay;
                            int currentTime = nextTime;
                            if (cItems.ascending) {
                                // The bit at the connection's offset, for the day counted from
                                // baseTime, tells whether the connection runs on that day. Only
                                // then is a BinaryConnection created and set to that day.
                                if (cItems.reader.isBitSet(cItems.items[pointer].connOffset, nextDay
                                        - cItems.baseTime)) {
                                    BinaryConnection c = new BinaryConnection(cItems.reader,
                                            cItems.items[pointer].connOffset, cItems.data);
                                    c.setCurrentIndex(nextDay);
                                    extraConns.addElement(c);
                                }
                                // The pointer walks the items in a circle: stepping past the last
                                // item starts again at item 0 on the following day.
                                pointer++;
                                if (pointer == cItems.count) {
                                    pointer = 0;
                                    nextDay++;
                                }
                                nextTime = ((StopRecord) cItems.items[pointer].getDeparture()).departureTime;
                                dt = DateTime.fromDateAndTime(nextDay, nextTime);
                            } else {
                                // calcDayX is the number of whole days contained in the arrival
                                // value, for example 1 for 2530. Subtracting it checks and sets
                                // the day on which the connection started, not the day it arrives.
                                int calcDayX = ((StopRecord) cItems.items[pointer].getArrival()).arrivalTime / 2400;
                                if (cItems.reader.isBitSet(cItems.items[pointer].connOffset, (nextDay
                                        - calcDayX) - cItems.baseTime)) {
                                    BinaryConnection c = new BinaryConnection(cItems.reader,
                                            cItems.items[pointer].connOffset, cItems.data);
                                    c.setCurrentIndex(nextDay - calcDayX);
                                    extraConns.addElement(c);
                                }
                                pointer++;
                                if (pointer == cItems.count) {
                                    pointer = 0;
                                    nextDay++;
                                }
                                nextTime = ((StopRecord) cItems.items[pointer].getArrival()).arrivalTime % 2400;
                                dt = DateTime.fromDateAndTime(nextDay, nextTime);
                            }
                            abortCounter = currentDay;
                            lastTime = currentTime;
                        }
                        // If nothing was found, result and currentIndex are left as they were.
                        if (extraConns.size() == 0)
                            return connectionList;
                        // The existing results are inserted at the front in their original order,
                        // so the new connections follow them. Example: 4 loaded entries and 3 new
                        // ones give an array of 7, with currentIndex 7.
                        i = 0;
                        while (i < cItems.result.length) {
                            extraConns.insertElementAt(cItems.result[i], i);
                            i++;
                        }
                        cItems.result = new BinaryConnection[extraConns.size()];
                        extraConns.copyInto(cItems.result);
                        cItems.currentIndex = cItems.result.length;
                    }
                }
                return connectionList;
            }
            // The backward direction is anchored on result[0]; with no loaded entry the list is
            // returned unchanged.
            synchronized (cItems) {
                // The backward direction is anchored on result[0]; with no loaded entry the list
                // is returned unchanged.
                if (cItems.result.length == 0)
                    return connectionList;
                int pointer, fromTime, nextTime, nextDay;
                DateTime fromDateTime;
                if (cItems.ascending) {
                    fromDateTime = DateTime.fromDateAndTime(cItems.result[0].getDate().toDayNumber(),
                            ((StopRecord) cItems.result[0].getDeparture()).departureTime);
                } else {
                    fromDateTime = DateTime.fromDateAndTime(cItems.result[0].getDate().toDayNumber(),
                            ((StopRecord) cItems.result[0].getArrival()).arrivalTime);
                }
                fromTime = fromDateTime.getTimeOfDay();
                nextDay = fromDateTime.toDayNumber();
                // Scans from the end for the last item strictly earlier than the anchor. pointer
                // == count marks that none was found, and then the scan moves to the last item of
                // the previous day. Example: items at 0800, 1200 and 1800 with fromTime 0800 give
                // nextDay - 1, pointer 2 and nextTime 1800.
                if (cItems.ascending) {
                    pointer = cItems.count;
                    for (i = cItems.count - 1; i >= 0; i--) {
                        if (((StopRecord) cItems.items[i].getDeparture()).departureTime < fromTime) {
                            pointer = i;
                            break;
                        }
                    }
                    if (pointer == cItems.count) {
                        nextDay--;
                        pointer = cItems.count - 1;
                    }
                    nextTime = ((StopRecord) cItems.items[pointer].getDeparture()).departureTime;
                } else {
                    pointer = cItems.count;
                    for (i = cItems.count - 1; i >= 0; i--) {
                        if (((StopRecord) cItems.items[i].getArrival()).arrivalTime % 2400 < fromTime) {
                            pointer = i;
                            break;
                        }
                    }
                    if (pointer == cItems.count) {
                        nextDay--;
                        pointer = cItems.count - 1;
                    }
                    nextTime = ((StopRecord) cItems.items[pointer].getArrival()).arrivalTime % 2400;
                }
                // abortCounter/lastTime: day and time of the previous entry, so that
                // entries departing at the same time are not split up
                int abortCounter = -1;
                int lastTime = -1;
                Vector<BinaryConnection> extraConns = new Vector<>();

                DateTime dt = DateTime.fromDateAndTime(nextDay, nextTime);

                // This mirrors the forward bound: at most three connections within 2880 minutes
                // before the anchor, plus any that share the day and time of the one just checked.
                while ((extraConns.size() < 3 && dt.getMinutes() >= fromDateTime.getMinutes() - 2880) || (abortCounter == nextDay && lastTime == nextTime)) {
                    int currentDay = nextDay;
                    int currentTime = nextTime;
                    if (cItems.ascending) {
                        if (cItems.reader.isBitSet(cItems.items[pointer].connOffset, nextDay - cItems.baseTime)) {
                            BinaryConnection c = new BinaryConnection(cItems.reader, cItems.items[pointer].connOffset, cItems.data);
                            c.setCurrentIndex(nextDay);
                            // Inserting at index 0 while the scan moves backward keeps extraConns
                            // in chronological order.
                            extraConns.insertElementAt(c, 0);
                        }
                        // Stepping before item 0 wraps to the last item of the previous day.
                        pointer--;
                        if (pointer == -1) {
                            pointer = cItems.count - 1;
                            nextDay--;
                        }
                        nextTime = ((StopRecord) cItems.items[pointer].getDeparture()).departureTime;
                    } else {
                        int calcDayX = ((StopRecord) cItems.items[pointer].getArrival()).arrivalTime / 2400;
                        if (cItems.reader.isBitSet(cItems.items[pointer].connOffset, (nextDay - calcDayX) - cItems.baseTime)) {
                            BinaryConnection c = new BinaryConnection(cItems.reader, cItems.items[pointer].connOffset, cItems.data);
                            c.setCurrentIndex(nextDay - calcDayX);
                            extraConns.insertElementAt(c, 0);
                        }
                        pointer--;
                        if (pointer == -1) {
                            pointer = cItems.count - 1;
                            nextDay--;
                        }
                        nextTime = ((StopRecord) cItems.items[pointer].getArrival()).arrivalTime % 2400;
                    }
                    abortCounter = currentDay;
                    lastTime = currentTime;
                    dt = DateTime.fromDateAndTime(nextDay, nextTime);
                }
                if (extraConns.size() == 0)
                    return connectionList;
                // The older loaded results are appended after the newly found earlier ones, so the
                // merged array stays in time order.
                for (BinaryConnection cr : cItems.result)
                    extraConns.addElement(cr);
                cItems.result = new BinaryConnection[extraConns.size()];
                extraConns.copyInto(cItems.result);
                // As in the forward direction, currentIndex points past the end of the merged
                // array.
                cItems.currentIndex = cItems.result.length;
            }
            return connectionList;
        }

        /**
         * The list was already changed in place under the lock, so this only tells the listener
         * that the work is complete.
         */
        @Override
        public void onResult(Object result) {
            ConnectionList connectionList = (ConnectionList) result;
            task.onComplete();
        }

        /**
         * When the task starts, the listener's current data is passed to its onResult.
         */
        @Override
        public void onStarted() {
            task.onResult(task.data);
        }

    }

    /**
     * Builds the first ConnectionList from the request data. On success it stores the list on the
     * service; on failure it reports the error to a ResultListener.
     */
    public class InitialSearchTask extends BackgroundTask {

        public ResultListener task;

        public InitialSearchTask() {
            // ResultListener is an inner class of the service, so it is created through the
            // enclosing instance.
            task = (OnlineConnectionService.this).new ResultListener();
        }

        @Override
        public Object compute() throws Exception {
            // Laden der Daten aus dem übergebenen Request
            BinaryTimetableReader reader = new BinaryTimetableReader(request.data);
            reader.disabled = true;
            ConnectionList connectionList = new ConnectionList(settings, reader, true, store);

            ConnectionSearch2 items = connectionList.items;
            // The items are set to the requested time from the settings.
            items.setSearchTime(settings.requestTime);
            return connectionList;
        }

        @Override
        public void onResult(Object result) {
            ConnectionList connectionList = (ConnectionList) result;
            // Setting this field is what lets searchLater and searchEarlier do any work.
            OnlineConnectionService.this.connectionList = connectionList;
            task.onComplete();
        }

        @Override
        public void onError(Exception error) {
            // Every exception thrown during compute is reported as P2W_FAILED, the same error type
            // that search reports when no request exists.
            task.onError(new RequestError(RequestError.ErrorType.P2W_FAILED, null));
        }

        @Override
        public void onStarted() {
            task.onResult(task.data);
        }

    }

    /**
     * Initialisiert {@link #request}
     */
    public final void initRequest() {
        // Once a request has been found, it is kept and never looked up again.
        if (request != null)
            return;

        StoredConnection conn = null;
        // With null settings, or when no stored connection matches them, request is set to null.
        if(settings != null) conn = ConnectionStorage.findConnection(settings);
        request = conn != null ? conn.getRequest() : null;
    }
}
