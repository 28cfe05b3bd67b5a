/*
 * Maps the first row of a Room query to a JourneyPushAbo and returns it with its push events as a
 * JourneyAboItem. Within a single transaction, call() scans all rows once to gather distinct abo
 * ids as keys of empty lists, lets dao.loadPushEventsForAbos fill those lists, and then decodes
 * the first row's journey, locations, times and abo settings through ConnectionConverters and
 * AboFieldConverters. The events stored under that row's id complete the item. The same query and
 * dao serve every call, and finalize() releases the query when the object is collected.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import app.api.ConnectionConverters;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads the first journey push abo of a query together with its push events.
 */
public class JourneyPushAboCallable implements Callable<JourneyAboItem> {
    /**
     * Both fields are fixed at construction. The query is read in every call(), and release() is called
     * on it only in finalize().
     */
    public final RoomSQLiteQuery query;
    /**
     * Provides the database for the transaction and loadPushEventsForAbos, which fills the event
     * lists keyed by abo id.
     */
    public final PushAboDao dao;

    public JourneyPushAboCallable(PushAboDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Gives null when there are no rows and otherwise an item from the first row only; a failing
     * query, column lookup or converter throws out of here after the cursor is closed and the
     * transaction ended without success.
     */
    @Override
    public JourneyAboItem call() {
        JourneyAboItem journeyAboResult = null;
        // endTransaction() in the outer finally runs even when the query or a converter throws. setTransactionSuccessful() runs only
        // if everything before it completed.
        dao.database.beginTransaction();

        try {
            // The trailing null means no cancellation signal is attached to the query.
            Cursor cursor = DBUtil.query(
                    /*room bd=*/dao.database, /*room query=*/query, true,
                    null);

            try {

                // Each lookup throws when the column name is absent, so the query must select all
                // seventeen columns or call() fails before reading a row.
                final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int journeyDepartureLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation");
                final int journeyArrivalLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation");
                final int journeyDepartureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime");
                final int journeyArrivalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime");
                final int journeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journey");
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

                // Holds one list per abo id seen in the rows; the dao fills these lists with the
                // events of each abo.
                final ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new ArrayMap<>();

                // Collects ids from every row. For rows with ids x, y, x the map ends with two
                // keys, and the null check stops the second x from replacing x's list.
                while (cursor.moveToNext()) {
                    final String key = cursor.getString(idIndex);
                    if (eventsByAboId.get(key) == null) {
                        eventsByAboId.put(key, new ArrayList<>());
                    }
                }

                // Returns the cursor to its starting position before the first row.
                cursor.moveToPosition(-1);
                // fills the event list of every abo id in the map
                dao.loadPushEventsForAbos(eventsByAboId);

                // Only the first row becomes the abo; with no rows the method returns null.
                if (cursor.moveToFirst()) {
                    JourneyPushAbo _tmpEntry;
                    // a row with only null columns maps to no abo
                    if (!(cursor.isNull(idIndex) && cursor.isNull(journeyDepartureLocationIndex)
                            && cursor.isNull(journeyArrivalLocationIndex) && cursor.isNull(journeyDepartureTimeIndex)
                            && cursor.isNull(journeyArrivalTimeIndex) && cursor.isNull(journeyIndex)
                            && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                            && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                            && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                            && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                            && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                            && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex))) {

                        // The journey is decoded first because the JourneyPushAbo constructor
                        // takes it; both locations and everything else are applied through setters
                        // afterwards.
                        final Journey _tmpJourney = ConnectionConverters.journeyFromString(cursor.getString(journeyIndex));

                        _tmpEntry = new JourneyPushAbo(_tmpJourney);
                        _tmpEntry.setId(cursor.getString(idIndex));

                        // Departure and arrival locations are each decoded from their own stored
                        // string by locationFromString.
                        _tmpEntry.setJourneyDepartureLocation(ConnectionConverters.locationFromString(cursor.getString(journeyDepartureLocationIndex)));

                        _tmpEntry.setJourneyArrivalLocation(ConnectionConverters.locationFromString(cursor.getString(journeyArrivalLocationIndex)));

                        // isNull is tested first so a NULL departure time reaches
                        // myCalendarFromTimestamp as null rather than as the number getLong would
                        // return.
                        final Long _tmpDepartureTime = cursor.isNull(journeyDepartureTimeIndex) ? null : cursor.getLong(journeyDepartureTimeIndex);

                        _tmpEntry.setJourneyDepartureTime(ConnectionConverters.myCalendarFromTimestamp(_tmpDepartureTime));

                        // Arrival time follows the same null rule as departure time.
                        final Long _tmpArrivalTime = cursor.isNull(journeyArrivalTimeIndex) ? null : cursor.getLong(journeyArrivalTimeIndex);

                        _tmpEntry.setJourneyArrivalTime(ConnectionConverters.myCalendarFromTimestamp(_tmpArrivalTime));

                        _tmpEntry.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));

                        _tmpEntry.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));

                        _tmpEntry.setPartDescription(cursor.getString(partDescriptionIndex));

                        _tmpEntry.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));

                        // endDate, like the journey times, is passed on as null when the column is
                        // NULL.
                        final Long _tmpEndDate = cursor.isNull(endDateIndex) ? null : cursor.getLong(endDateIndex);

                        _tmpEntry.setEndDate(ConnectionConverters.myCalendarFromTimestamp(_tmpEndDate));

                        _tmpEntry.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));

                        {
                            final int _tmp;
                            _tmp = cursor.getInt(noSoundIndex);
                            // Any non-zero stored value turns noSound on; 0 leaves it off.
                            _tmpEntry.setNoSound(_tmp != 0);
                        }

                        final Long _tmpTimePause;
                        // pauseLimit uses the same isNull guard as the other timestamp columns
                        // before conversion.
                        _tmpTimePause = cursor.isNull(pauseLimitIndex) ? null : cursor.getLong(pauseLimitIndex);

                        _tmpEntry.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(_tmpTimePause));

                        // The notify columns are read as plain ints with no isNull check.
                        _tmpEntry.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));

                        _tmpEntry.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));

                        _tmpEntry.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));

                    } else {
                        // An all-null row still leads to an item below, carrying a null abo.
                        _tmpEntry = null;
                    }

                    // The id of the first row was added as a key in the first pass, so this
                    // returns the list the dao filled; the fallback still ensures the item gets a
                    // non-null list.
                    ArrayList<PushEvent> _tmpEventsCollection = eventsByAboId.get(cursor.getString(idIndex));
                    if (_tmpEventsCollection == null) {
                        _tmpEventsCollection = new ArrayList<>();
                    }
                    journeyAboResult = new JourneyAboItem(_tmpEntry, _tmpEventsCollection);
                }

                // Runs only after the item is complete; an earlier exception skips it and the
                // transaction ends without success.
                dao.database.setTransactionSuccessful();
            } finally {
                // Closes the cursor before endTransaction() runs in the outer finally.
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }

        // Null when the query returned nothing.
        return journeyAboResult;
    }

    /**
     * Called only once the object is unreachable, so no call() can run on the query after it is
     * released.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
