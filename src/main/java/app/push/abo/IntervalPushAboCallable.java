/*
 * Reads the first row of a Room query as an IntervalPushAbo and returns it in an IntervalAboItem
 * with that abo's push events. Inside one transaction, call() first collects every distinct id
 * from the rows into a map of empty lists and asks dao.loadPushEventsForAbos to fill them. It then
 * converts the first row's columns through ConnectionConverters and AboFieldConverters and
 * attaches the list stored under its id. Each call reuses the same query and dao, and finalize()
 * releases the query when the object is collected.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import app.api.ConnectionConverters;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;
import app.connectionservice.JourneyRequest;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads the first interval push abo of a query together with its push events.
 */
public class IntervalPushAboCallable implements Callable<IntervalAboItem> {
    /**
     * Both fields are fixed at construction. The query is read in every call(), and release() is called
     * on it only in finalize().
     */
    public final RoomSQLiteQuery query;
    /**
     * Its database carries the transaction, and its loadPushEventsForAbos fills the per-id event
     * lists built in call().
     */
    public final PushAboDao dao;

    public IntervalPushAboCallable(PushAboDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Yields null for an empty result and otherwise an item for the first row alone; any failure
     * in the query, a column lookup or a converter is rethrown after the cursor is closed and the
     * transaction ends unmarked.
     */
    @Override
    public IntervalAboItem call() {
        IntervalAboItem intervalAboResult = null;
        // endTransaction() in the outer finally runs even if the query or a converter throws. setTransactionSuccessful() is reached
        // only when every step before it succeeded.
        dao.database.beginTransaction();

        try {
            // No cancellation signal is passed, so the query cannot be cancelled through this
            // call.
            Cursor cursor = DBUtil.query(
                    /*room bd=*/dao.database, /*room query=*/query, true,
                    null);

            try {

                // A missing column name makes the lookup throw, so all thirteen columns must be in
                // the projection before any row is read.
                final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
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

                // Maps each abo id found in the rows to a list the dao fills with that abo's
                // events.
                final ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new ArrayMap<>();

                // Reads the id of every row; the null check creates a list only for an id not seen
                // yet, so repeated ids share one list.
                while (cursor.moveToNext()) {
                    final String key = cursor.getString(idIndex);
                    if (eventsByAboId.get(key) == null) {
                        eventsByAboId.put(key, new ArrayList<>());
                    }
                }

                // Puts the cursor back before the first row after the id pass.
                cursor.moveToPosition(-1);
                // fills the event list of every abo id in the map
                dao.loadPushEventsForAbos(eventsByAboId);

                // Later rows only contribute ids to the event map; a result with no rows leaves
                // the return value null.
                if (cursor.moveToFirst()) {
                    IntervalPushAbo _tmpEntry;
                    // a row with only null columns maps to no abo
                    if (!(cursor.isNull(idIndex) && cursor.isNull(connectionReqParamsIndex)
                            && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                            && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                            && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                            && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                            && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                            && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex))) {

                        // The request parameters are decoded first because the IntervalPushAbo
                        // constructor needs them; the remaining columns go through setters.
                        final JourneyRequest _tmpReqParams = ConnectionConverters.connectionRequestParamsFromString(cursor.getString(connectionReqParamsIndex));

                        _tmpEntry = new IntervalPushAbo(_tmpReqParams);
                        _tmpEntry.setId(cursor.getString(idIndex));

                        _tmpEntry.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));

                        _tmpEntry.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));

                        _tmpEntry.setPartDescription(cursor.getString(partDescriptionIndex));

                        _tmpEntry.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));

                        // A NULL endDate becomes a null Long, so the converter sees null rather
                        // than a number from getLong.
                        final Long _tmpEndDate = cursor.isNull(endDateIndex) ? null : cursor.getLong(endDateIndex);

                        _tmpEntry.setEndDate(ConnectionConverters.myCalendarFromTimestamp(_tmpEndDate));

                        _tmpEntry.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));

                        {
                            final int _tmp;
                            _tmp = cursor.getInt(noSoundIndex);
                            // A stored 0 means sound is on; any other value sets noSound to true.
                            _tmpEntry.setNoSound(_tmp != 0);
                        }

                        final Long _tmpTimePause;
                        // As with endDate, isNull decides between null and the stored timestamp
                        // before conversion.
                        _tmpTimePause = cursor.isNull(pauseLimitIndex) ? null : cursor.getLong(pauseLimitIndex);

                        _tmpEntry.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(_tmpTimePause));

                        // These three integer columns go to their setters directly, with no null
                        // check.
                        _tmpEntry.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));

                        _tmpEntry.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));

                        _tmpEntry.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));

                    } else {
                        // An all-null row is still wrapped in an item below, with a null abo.
                        _tmpEntry = null;
                    }

                    // The first row's id is a key from the first pass, so this finds the list the
                    // dao filled; the empty list fallback guarantees the item a non-null list.
                    ArrayList<PushEvent> _tmpEventsCollection = eventsByAboId.get(cursor.getString(idIndex));
                    if (_tmpEventsCollection == null) {
                        _tmpEventsCollection = new ArrayList<>();
                    }
                    intervalAboResult = new IntervalAboItem(_tmpEntry, _tmpEventsCollection);
                }
                // Skipped if anything above threw, which leaves the transaction ending without
                // success.
                dao.database.setTransactionSuccessful();

            } finally {
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
        // Null when the query produced no rows.
        return intervalAboResult;
    }

    /**
     * Releases the query only when the object becomes unreachable, so every earlier call() still
     * reads a live query.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
