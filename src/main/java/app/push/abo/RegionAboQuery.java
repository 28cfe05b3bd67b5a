/*
 * Loads region push subscriptions through a Room query and pairs each one with its push events as
 * RegionAboItem objects. call() opens a transaction and reads the cursor twice. The first pass
 * collects the distinct ids into a map of empty lists for PushAboDao.loadPushEventsForAbos to
 * fill. After a rewind, the second pass builds one abo per row from its region and notification
 * columns and attaches the list for its id. The query stays with this object across calls, and the
 * dao supplies the database and the loader.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import app.api.ConnectionConverters;

import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RegionAboQuery implements Callable {

    /**
     * Query run on every call() and held for this object's whole life.
     */
    public final RoomSQLiteQuery query;

    /**
     * Gives access to the database for the transaction and the cursor, and to
     * loadPushEventsForAbos.
     */
    public final PushAboDao dao;

    public RegionAboQuery(PushAboDao pushAboDao, RoomSQLiteQuery roomQuery) {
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
     * Returns an ArrayList of RegionAboItem in row order, one per row. With no rows, the list is
     * empty and the transaction is still marked successful.
     */
    @Override
    public Object call() {
        RegionPushAbo regionPushAbo;
        // beginTransaction() precedes the cursor. endTransaction() runs in the outer finally on every exit, and setTransactionSuccessful() only after
        // both passes succeed.
        this.dao.database.beginTransaction();
        try {
            // The cursor opens inside the transaction, so the rows and their events are read
            // within it.
            Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
            try {
                // Fourteen columns are resolved by name. A missing one throws before the
                // transaction is marked successful.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int regionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "regionName");
                int regionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "regionId");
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
                    // put runs only for an id not yet in the map, so repeated ids share one list.
                    if (((ArrayList) eventsById.get(string)) == null) {
                        eventsById.put(string, new ArrayList());
                    }
                }
                // Rewinds before the first row. Without it the second loop would see no rows.
                cursor.moveToPosition(-1);
                // Fills the map's lists, and has to run before the second loop reads them.
                this.dao.loadPushEventsForAbos(eventsById);
                // Sized to the row count, since each row adds exactly one item.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // The abo is null only when all 14 columns are NULL. The item is still added,
                    // holding a null abo.
                    if (cursor.isNull(idIndex) && cursor.isNull(regionNameIndex) && cursor.isNull(regionIdIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                        regionPushAbo = null;
                    } else {
                        // The region id is read with getInt and passed to the constructor. The
                        // region name is set afterwards as plain text.
                        RegionPushAbo newAbo = new RegionPushAbo(cursor.getInt(regionIdIndex));
                        newAbo.setId(cursor.getString(idIndex));
                        newAbo.setRegionName(cursor.getString(regionNameIndex));
                        newAbo.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));
                        newAbo.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        newAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        newAbo.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        // A NULL timestamp column becomes null instead of a getLong value, so it
                        // is not mistaken for a stored 0.
                        newAbo.setEndDate(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        newAbo.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        // Stored integers map 0 to false and any other value to true.
                        newAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        newAbo.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        // These three integers are read with getInt without a NULL check.
                        newAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        newAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        newAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                        regionPushAbo = newAbo;
                    }
                    // Rows that share an id receive the same list object.
                    ArrayList events = (ArrayList) eventsById.get(cursor.getString(idIndex));
                    // Falls back to a new empty list, so no item holds a null event list.
                    if (events == null) {
                        events = new ArrayList();
                    }
                    RegionAboItem regionAboItem = new RegionAboItem(regionPushAbo, events);
                    arrayList.add(regionAboItem);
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
