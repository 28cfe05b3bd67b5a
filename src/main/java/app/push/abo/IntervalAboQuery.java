/*
 * Loads interval push subscriptions through a Room query and pairs each one with its push events
 * as IntervalAboItem objects. call() opens a transaction and reads the cursor twice. The first
 * pass collects the distinct ids into a map of empty lists for PushAboDao.loadPushEventsForAbos to
 * fill. After rewinding, the second pass builds one abo per row and attaches the list for its id.
 * The query stays with this object across calls, and the dao provides the database and the event
 * loader.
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class IntervalAboQuery implements Callable {

    /**
     * Query run on every call() and held for this object's whole life.
     */
    public final RoomSQLiteQuery query;

    /**
     * Source of the database for the transaction and the cursor, and of loadPushEventsForAbos.
     */
    public final PushAboDao dao;

    public IntervalAboQuery(PushAboDao pushAboDao, RoomSQLiteQuery roomQuery) {
        this.dao = pushAboDao;
        this.query = roomQuery;
    }

    /**
     * query.release() runs only when the garbage collector finalizes this object, not after each call().
     */
    @Override
    public void finalize() {
        this.query.release();
    }

    /**
     * Returns an ArrayList of IntervalAboItem in row order. Duplicate ids give separate items that
     * share one event list, and no rows give an empty list.
     */
    @Override
    public Object call() {
        IntervalPushAbo intervalPushAbo;
        // beginTransaction() precedes the cursor. endTransaction() runs in the outer finally on every exit, and setTransactionSuccessful() only after
        // both passes complete.
        this.dao.database.beginTransaction();
        try {
            // The cursor opens inside the transaction, so the rows and the events loaded for them
            // are read within it.
            Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
            try {
                // Thirteen columns are resolved by name. A missing one throws here, before the
                // transaction is marked successful, so endTransaction() ends it without success.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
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
                while (cursor.moveToNext()) {
                    String string = cursor.getString(idIndex);
                    // put runs only for the first occurrence of an id, so repeated ids share one
                    // list.
                    if (((ArrayList) eventsById.get(string)) == null) {
                        eventsById.put(string, new ArrayList());
                    }
                }
                // Rewinds before the first row. Without it the second loop would find no rows and
                // return an empty list.
                cursor.moveToPosition(-1);
                // Fills the lists held in eventsById, and has to finish before the second loop
                // reads them.
                this.dao.loadPushEventsForAbos(eventsById);
                // Sized to the row count, since each row adds exactly one item.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // The abo is null only when all 13 columns are NULL. The item is still added,
                    // carrying a null abo.
                    if (cursor.isNull(idIndex) && cursor.isNull(reqParamsIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                        intervalPushAbo = null;
                    } else {
                        // Only the request parameters go to the constructor. This query reads no
                        // connection column.
                        IntervalPushAbo newAbo = new IntervalPushAbo(ConnectionConverters.connectionRequestParamsFromString(cursor.getString(reqParamsIndex)));
                        newAbo.setId(cursor.getString(idIndex));
                        newAbo.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));
                        newAbo.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        newAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        newAbo.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        // A NULL column is passed as null rather than read with getLong, so an
                        // unset end date is not turned into 0.
                        newAbo.setEndDate(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        newAbo.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        // Starts true and is cleared only when the stored integer is 0, so 1 or 5
                        // both give true.
                        boolean noSound = true;
                        if (cursor.getInt(noSoundIndex) == 0) {
                            noSound = false;
                        }
                        newAbo.setNoSound(noSound);
                        newAbo.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        // These integers are read with getInt without a NULL check.
                        newAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        newAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        newAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                        intervalPushAbo = newAbo;
                    }
                    // Rows with the same id get the same list object filled between the passes.
                    ArrayList events = (ArrayList) eventsById.get(cursor.getString(idIndex));
                    // A missing entry falls back to a new empty list, so no item is built with a
                    // null list.
                    if (events == null) {
                        events = new ArrayList();
                    }
                    IntervalAboItem intervalAboItem = new IntervalAboItem(intervalPushAbo, events);
                    arrayList.add(intervalAboItem);
                }
                // Skipped if anything above throws, while endTransaction() still runs.
                this.dao.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // Closed before the outer finally ends the transaction.
                cursor.close();
            }
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
