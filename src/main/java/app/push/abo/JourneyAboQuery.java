/*
 * Loads journey push subscriptions through a Room query and returns them as JourneyAboItem
 * objects, each carrying the row's abo and its push events. Within one transaction, call() walks
 * the cursor twice. The first pass collects the distinct ids into a map whose lists
 * PushAboDao.loadPushEventsForAbos fills. The second pass rewinds and builds an abo per row from
 * its journey, location, time and notification columns. The query is held for this object's life,
 * and the dao supplies the database and the loader.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import app.api.ConnectionConverters;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class JourneyAboQuery implements Callable {

    /**
     * Query run on every call() and kept by this object until it is finalized.
     */
    public final RoomSQLiteQuery query;

    /**
     * Supplies the database for the transaction and the cursor, and loadPushEventsForAbos for the
     * event lists.
     */
    public final PushAboDao dao;

    public JourneyAboQuery(PushAboDao pushAboDao, RoomSQLiteQuery roomQuery) {
        this.dao = pushAboDao;
        this.query = roomQuery;
    }

    /**
     * query.release() runs only when the garbage collector finalizes this object, so the query outlives
     * single calls.
     */
    @Override
    public void finalize() {
        this.query.release();
    }

    /**
     * Returns an ArrayList of JourneyAboItem in cursor row order, one per row. An empty result
     * gives an empty list, and the transaction still completes successfully.
     */
    @Override
    public Object call() {
        JourneyPushAbo journeyPushAbo;
        // beginTransaction() comes before the cursor opens. endTransaction() runs in the outer finally whatever happens, and
        // setTransactionSuccessful() only once both passes succeed.
        this.dao.database.beginTransaction();
        try {
            // The cursor opens inside the transaction, so the row reads and the event load happen
            // within it.
            Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
            try {
                // Seventeen columns are resolved by name before any row is read. A missing column
                // throws, and the transaction then ends without being marked successful.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int journeyDepartureLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation");
                int journeyArrivalLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation");
                int journeyDepartureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime");
                int journeyArrivalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime");
                int journeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journey");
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
                    // For ids x, y, x the map ends with two keys, because put runs only when get
                    // returns null.
                    if (((ArrayList) eventsById.get(string)) == null) {
                        eventsById.put(string, new ArrayList());
                    }
                }
                // Rewinds to before the first row. Without it the second loop would start past the
                // end and add nothing.
                cursor.moveToPosition(-1);
                // Must finish before the second loop, which reads the lists this call leaves in
                // eventsById.
                this.dao.loadPushEventsForAbos(eventsById);
                // Sized to the row count, since exactly one item is added per row.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only a row whose 17 columns are all NULL yields a null abo, and that row
                    // still gets an item.
                    if (cursor.isNull(idIndex) && cursor.isNull(journeyDepartureLocationIndex) && cursor.isNull(journeyArrivalLocationIndex) && cursor.isNull(journeyDepartureTimeIndex) && cursor.isNull(journeyArrivalTimeIndex) && cursor.isNull(journeyIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                        journeyPushAbo = null;
                    } else {
                        // The journey decoded from its stored string is the only constructor
                        // argument. A row with a NULL journey column but other values still
                        // reaches this call.
                        JourneyPushAbo newAbo = new JourneyPushAbo(ConnectionConverters.journeyFromString(cursor.getString(journeyIndex)));
                        newAbo.setId(cursor.getString(idIndex));
                        // Departure and arrival locations are decoded separately, each from its
                        // own string column.
                        newAbo.setJourneyDepartureLocation(ConnectionConverters.locationFromString(cursor.getString(journeyDepartureLocationIndex)));
                        newAbo.setJourneyArrivalLocation(ConnectionConverters.locationFromString(cursor.getString(journeyArrivalLocationIndex)));
                        // Departure and arrival times go through the same NULL check as endDate
                        // and pauseLimit, so a NULL column gives a null argument rather than a
                        // getLong value.
                        newAbo.setJourneyDepartureTime(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(journeyDepartureTimeIndex) ? null : Long.valueOf(cursor.getLong(journeyDepartureTimeIndex))));
                        newAbo.setJourneyArrivalTime(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(journeyArrivalTimeIndex) ? null : Long.valueOf(cursor.getLong(journeyArrivalTimeIndex))));
                        newAbo.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));
                        newAbo.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        newAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        newAbo.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        newAbo.setEndDate(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        newAbo.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        // The stored integer maps 0 to false and any other value to true.
                        newAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        newAbo.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        // These three integers are read with getInt without a NULL check, unlike
                        // the timestamps.
                        newAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        newAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        newAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                        journeyPushAbo = newAbo;
                    }
                    // Looked up by the row's id, so rows sharing an id receive the same list
                    // object.
                    ArrayList<PushEvent> events = eventsById.get(cursor.getString(idIndex));
                    // A missing entry is replaced by a new empty list, so no item carries a null
                    // list.
                    if (events == null) {
                        events = new ArrayList<>();
                    }
                    JourneyAboItem journeyAboItem = new JourneyAboItem(journeyPushAbo, events);
                    arrayList.add(journeyAboItem);
                }
                // Runs only after the last row. An exception earlier skips it, while endTransaction() still
                // runs.
                this.dao.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed before endTransaction() in the outer finally.
                cursor.close();
            }
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
