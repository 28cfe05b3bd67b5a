/*
 * Loads connection push subscriptions through a Room query and pairs each one with its push events
 * as ConnectionAboItem objects. call() opens a transaction and reads the cursor twice. The first
 * pass collects the distinct ids into a map of empty lists, which PushAboDao.loadPushEventsForAbos
 * then fills. The second pass rewinds and builds one abo per row from its columns, then attaches
 * the list for that row's id. The query stays with this object across calls, and the dao supplies
 * both the database and the event loader.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import app.api.ConnectionConverters;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ConnectionAboQuery implements Callable {

    /**
     * Query run on every call(). This object keeps it for its whole life rather than releasing it
     * after each run.
     */
    public final RoomSQLiteQuery query;

    /**
     * Supplies the database used for the transaction and the cursor, and loadPushEventsForAbos for
     * filling the event lists.
     */
    public final PushAboDao dao;

    public ConnectionAboQuery(PushAboDao pushAboDao, RoomSQLiteQuery roomQuery) {
        this.dao = pushAboDao;
        this.query = roomQuery;
    }

    /**
     * query.release() runs only when the garbage collector finalizes this object, not when call()
     * returns, so one query can serve repeated calls.
     */
    @Override
    public void finalize() {
        this.query.release();
    }

    /**
     * Returns an ArrayList of ConnectionAboItem in cursor row order, one item per row even when
     * ids repeat. A query with no rows gives an empty list, and the transaction is still marked
     * successful.
     */
    @Override
    public Object call() {
        ConnectionPushAbo connectionPushAbo;
        // beginTransaction() runs before the cursor opens. endTransaction() runs in the outer finally on every exit, and setTransactionSuccessful()
        // runs only when both passes finish without throwing.
        this.dao.database.beginTransaction();
        try {
            // The cursor opens inside the transaction, so the rows and the events loaded for them
            // are read within it.
            Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
            try {
                // Each lookup throws if the result lacks that column, so a renamed column fails
                // here before any row is read and the transaction ends without success.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int checksumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksum");
                int checksumAnyDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay");
                int isNavigationAboIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo");
                int connectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection");
                int reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                // Collect all abo ids first so their push events can be loaded in one go
                ArrayMap<String, ArrayList<PushEvent>> eventsById = new ArrayMap<>();
                // put runs only when get finds nothing, so ids a, b, a leave two keys, and both
                // rows with a share one list.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(idIndex);
                    if (((ArrayList) eventsById.get(string)) == null) {
                        eventsById.put(string, new ArrayList());
                    }
                }
                // Rewinds to before the first row. Without it the second loop would start past the
                // end and return an empty list.
                cursor.moveToPosition(-1);
                // Must run between the passes, because the second loop reads the lists this call
                // leaves in the same map.
                this.dao.loadPushEventsForAbos(eventsById);
                // Sized to the row count, since exactly one item is added per row.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // The abo is null only when all 17 columns are NULL, and such a row still
                    // produces an item. A single non-NULL column is enough to build an abo.
                    if (cursor.isNull(idIndex) && cursor.isNull(checksumIndex) && cursor.isNull(checksumAnyDayIndex) && cursor.isNull(isNavigationAboIndex) && cursor.isNull(connectionIndex) && cursor.isNull(reqParamsIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                        connectionPushAbo = null;
                    } else {
                        // The connection and request parameters are decoded from their stored
                        // strings for the constructor. Every other column is applied by a setter
                        // afterwards.
                        ConnectionPushAbo newAbo = new ConnectionPushAbo(ConnectionConverters.connectionFromString(cursor.getString(connectionIndex)), ConnectionConverters.connectionRequestParamsFromString(cursor.getString(reqParamsIndex)));
                        newAbo.setId(cursor.getString(idIndex));
                        newAbo.setChecksum(cursor.getString(checksumIndex));
                        newAbo.setChecksumAnyDay(cursor.getString(checksumAnyDayIndex));
                        // Booleans are stored as integers: 0 gives false, and any other value,
                        // such as 1 or 2, gives true.
                        newAbo.setNavigationAbo(cursor.getInt(isNavigationAboIndex) != 0);
                        newAbo.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));
                        newAbo.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        newAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        newAbo.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        // The isNull check passes null for a NULL column instead of reading it
                        // with getLong, so an unset end date stays distinct from a stored 0.
                        newAbo.setEndDate(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        newAbo.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        newAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        newAbo.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        // These three integers are read with getInt without a NULL check, unlike
                        // the timestamps above.
                        newAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        newAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        newAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                        connectionPushAbo = newAbo;
                    }
                    // The id is read again to find the list filled after the first pass. Rows that
                    // share an id receive the same list object.
                    ArrayList events = (ArrayList) eventsById.get(cursor.getString(idIndex));
                    // Falls back to a new empty list when the map holds none for this id, so an
                    // item never receives a null event list.
                    if (events == null) {
                        events = new ArrayList();
                    }
                    ConnectionAboItem connectionAboItem = new ConnectionAboItem(connectionPushAbo, events);
                    arrayList.add(connectionAboItem);
                }
                // Reached only after every row is read. An exception above skips it, while endTransaction()
                // still runs.
                this.dao.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // Closes the cursor before the outer finally calls endTransaction().
                cursor.close();
            }
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
