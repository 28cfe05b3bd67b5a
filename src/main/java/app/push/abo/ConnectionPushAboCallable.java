/*
 * Runs a Room query inside a transaction and turns its first row into a ConnectionAboItem that
 * pairs a ConnectionPushAbo with its push events. call() walks the cursor once to collect each
 * distinct abo id as a key with an empty list, hands that map to dao.loadPushEventsForAbos to
 * fill, then rereads the first row and converts its columns through ConnectionConverters and
 * AboFieldConverters. The abo's event list is then looked up by its id. The query and dao are
 * reused by every call, one transaction covers both the abo read and the event load, and
 * finalize() releases the query once the object is unreachable.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import app.api.Connection;
import app.api.ConnectionConverters;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;
import app.connectionservice.JourneyRequest;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads the first connection push abo of a query together with its push events.
 */
public class ConnectionPushAboCallable implements Callable<ConnectionAboItem> {
    /**
     * Both fields are fixed at construction. The same query is read in every call(), and release() is
     * called on it only in finalize().
     */
    public final RoomSQLiteQuery query;
    /**
     * Supplies the database whose transaction wraps call(), and loadPushEventsForAbos, which fills
     * the event lists keyed by abo id.
     */
    public final PushAboDao dao;

    public ConnectionPushAboCallable(PushAboDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns null when the query yields no rows; otherwise returns an item built from the first
     * row only, even if later rows exist. An exception from the query, a column lookup or a
     * converter propagates after the cursor is closed and the transaction has ended without being
     * marked successful.
     */
    @Override
    public ConnectionAboItem call() {
        ConnectionAboItem connectionAboResult = null;
        // Paired with endTransaction() in the outer finally, so endTransaction() runs even when the query or a conversion
        // throws. setTransactionSuccessful() is reached only if nothing in between threw.
        dao.database.beginTransaction();

        try {
            // The null last argument runs the query with no cancellation signal.
            Cursor cursor = DBUtil.query(
                    /*room bd=*/dao.database, /*room query=*/query, true,
                    null);

            try {

                // Each lookup throws if the cursor has no column of that name, so a projection
                // missing any of these seventeen columns fails before a single row is read.
                final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int connectionChecksumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksum");
                final int connectionChecksumAnyDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay");
                final int connectionIsNavAboIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo");
                final int connectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection");
                final int connectionReqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
                final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                final int selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                final int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                final int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                final int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                final int subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                final int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                final int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                final int notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                final int notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                final int notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");

                // Keys are abo ids taken from the result rows; each value starts empty and is
                // filled by the dao call below.
                final ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new ArrayMap<>();

                // This first pass reads only the id of every row. The null check keeps one list
                // per id, so rows with ids a, b, a leave two keys, a and b, and the second a does
                // not replace the list made for the first.
                while (cursor.moveToNext()) {
                    final String key = cursor.getString(idIndex);
                    if (eventsByAboId.get(key) == null) {
                        eventsByAboId.put(key, new ArrayList<>());
                    }
                }

                // Rewinds the cursor to before the first row, the position a fresh cursor starts
                // at.
                cursor.moveToPosition(-1);
                // fills the event list of every abo id in the map
                dao.loadPushEventsForAbos(eventsByAboId);

                // Only the first row is mapped. With an empty result moveToFirst() returns false
                // and the result stays null.
                if (cursor.moveToFirst()) {
                    ConnectionPushAbo _tmpEntry;
                    // a row with only null columns maps to no abo
                    if (!(cursor.isNull(idIndex) && cursor.isNull(connectionChecksumIndex)
                            && cursor.isNull(connectionChecksumAnyDayIndex) && cursor.isNull(connectionIsNavAboIndex)
                            && cursor.isNull(connectionIndex) && cursor.isNull(connectionReqParamsIndex)
                            && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                            && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                            && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                            && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                            && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                            && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex))) {

                        // Connection and request parameters are decoded from their stored strings
                        // first because the ConnectionPushAbo constructor takes both; every other
                        // column is applied through setters afterwards.
                        final Connection _tmpConnection = ConnectionConverters.connectionFromString(cursor.getString(connectionIndex));
                        final JourneyRequest _tmpReqParams = ConnectionConverters.connectionRequestParamsFromString(cursor.getString(connectionReqParamsIndex));

                        _tmpEntry = new ConnectionPushAbo(_tmpConnection, _tmpReqParams);
                        _tmpEntry.setId(cursor.getString(idIndex));
                        _tmpEntry.setChecksum(cursor.getString(connectionChecksumIndex));
                        _tmpEntry.setChecksumAnyDay(cursor.getString(connectionChecksumAnyDayIndex));
                        {
                            final int _tmp;
                            // Any non-zero stored integer counts as true, so 1 marks a navigation
                            // abo and 0 does not.
                            _tmp = cursor.getInt(connectionIsNavAboIndex);
                            _tmpEntry.setNavigationAbo(_tmp != 0);
                        }

                        _tmpEntry.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));

                        _tmpEntry.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));

                        _tmpEntry.setPartDescription(cursor.getString(partDescriptionIndex));

                        _tmpEntry.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));

                        // Checking isNull first hands null to myCalendarFromTimestamp for a NULL
                        // column instead of whatever number getLong would return.
                        final Long _tmpEndDate = cursor.isNull(endDateIndex) ? null : cursor.getLong(endDateIndex);

                        _tmpEntry.setEndDate(ConnectionConverters.myCalendarFromTimestamp(_tmpEndDate));

                        _tmpEntry.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));

                        {
                            final int _tmp;
                            _tmp = cursor.getInt(noSoundIndex);
                            _tmpEntry.setNoSound(_tmp != 0);
                        }

                        final Long _tmpTimePause;
                        // Same null handling as endDate: a NULL pauseLimit reaches the converter
                        // as null rather than as a number.
                        _tmpTimePause = cursor.isNull(pauseLimitIndex) ? null : cursor.getLong(pauseLimitIndex);

                        _tmpEntry.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(_tmpTimePause));

                        // The three notify columns are read with getInt and no null check, unlike
                        // the two timestamp columns.
                        _tmpEntry.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));

                        _tmpEntry.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));

                        _tmpEntry.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));

                    } else {
                        // The all-null case still produces an item below, holding a null abo.
                        _tmpEntry = null;
                    }

                    // The lookup key is the same id column the first pass used, so it finds the
                    // list the dao filled; the fallback keeps the item from ever holding a null
                    // event list.
                    ArrayList<PushEvent> _tmpEventsCollection = eventsByAboId.get(cursor.getString(idIndex));
                    if (_tmpEventsCollection == null) {
                        _tmpEventsCollection = new ArrayList<>();
                    }
                    connectionAboResult = new ConnectionAboItem(_tmpEntry, _tmpEventsCollection);
                }

                // Reached only after the item is built; an exception anywhere above skips it, so
                // the transaction then ends without success.
                dao.database.setTransactionSuccessful();
            } finally {
                // Closes the cursor before endTransaction() runs in the outer finally.
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }

        // Null when the query returned no rows.
        return connectionAboResult;
    }

    /**
     * Runs only once the object is unreachable, so no later call() can read the released query;
     * until then call() may run any number of times on the same query.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
