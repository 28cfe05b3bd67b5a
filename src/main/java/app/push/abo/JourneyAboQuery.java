package app.push.abo;

import android.database.Cursor;

import app.api.ConnectionConverters;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the query and returns an ArrayList with one JourneyAboItem per cursor row, pairing the
 * row's abo with the push events stored under its id.
 */
public class JourneyAboQuery implements Callable {

    public final v0.m_2 query;

    public final PushAboDao dao;

    public JourneyAboQuery(PushAboDao pushAboDao, v0.m_2 roomQuery) {
        this.dao = pushAboDao;
        this.query = roomQuery;
    }

    /**
     * query.i() runs only when the garbage collector finalizes this object, so the query outlives
     * single calls.
     */
    @Override
    public void finalize() {
        this.query.i();
    }

    @Override
    public Object call() {
        JourneyPushAbo journeyPushAbo;
        // c() comes before the cursor opens. g() runs in the outer finally whatever happens, and
        // l() only once both passes succeed.
        this.dao.database.c();
        try {
            Cursor cursor = x0.b_2.b(this.dao.database, this.query, true, null);
            try {
                int idIndex = d0.a_2.t(cursor, "id");
                int journeyDepartureLocationIndex = d0.a_2.t(cursor, "journeyDepartureLocation");
                int journeyArrivalLocationIndex = d0.a_2.t(cursor, "journeyArrivalLocation");
                int journeyDepartureTimeIndex = d0.a_2.t(cursor, "journeyDepartureTime");
                int journeyArrivalTimeIndex = d0.a_2.t(cursor, "journeyArrivalTime");
                int journeyIndex = d0.a_2.t(cursor, "journey");
                int statusIndex = d0.a_2.t(cursor, "status");
                int selectedWeekdaysIndex = d0.a_2.t(cursor, "selectedWeekdays");
                int partDescriptionIndex = d0.a_2.t(cursor, "partDescription");
                int monitorFlagsIndex = d0.a_2.t(cursor, "monitorFlags");
                int endDateIndex = d0.a_2.t(cursor, "endDate");
                int subscribedChannelIdsIndex = d0.a_2.t(cursor, "subscribedChannelIds");
                int noSoundIndex = d0.a_2.t(cursor, "noSound");
                int pauseLimitIndex = d0.a_2.t(cursor, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = d0.a_2.t(cursor, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = d0.a_2.t(cursor, "notifyLeadTime");
                int notifyInitialDelayIndex = d0.a_2.t(cursor, "notifyInitialDelay");
                // Collect all abo ids first so their push events can be loaded in one go
                n.a_2<String, ArrayList<PushEvent>> eventsById = new n.a_2<>();
                // First pass keeps one key per distinct id. Rows with equal ids therefore share a
                // single events list.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(idIndex);
                    if (((ArrayList) eventsById.get(string)) == null) {
                        eventsById.put(string, new ArrayList());
                    }
                }
                // Rewinds to before the first row. Skipping it leaves the second loop with no rows
                // and the result empty.
                cursor.moveToPosition(-1);
                // Placed between the passes because the second pass reads its lists out of
                // eventsById.
                this.dao.fetchPushEvents(eventsById);
                // Capacity equals the row count because every row adds one item, null abo or not.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only a row whose seventeen mapped columns are all null gives a null abo, and
                    // that item is still added. Any non-null column makes the row be built, with
                    // its remaining nulls sent to the converters.
                    if (cursor.isNull(idIndex) && cursor.isNull(journeyDepartureLocationIndex) && cursor.isNull(journeyArrivalLocationIndex) && cursor.isNull(journeyDepartureTimeIndex) && cursor.isNull(journeyArrivalTimeIndex) && cursor.isNull(journeyIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                        journeyPushAbo = null;
                    } else {
                        // The abo is built around the journey column. Locations and times are set
                        // afterwards and may be null.
                        JourneyPushAbo newAbo = new JourneyPushAbo(ConnectionConverters.journeyFromString(cursor.getString(journeyIndex)));
                        newAbo.setId(cursor.getString(idIndex));
                        newAbo.setJourneyDepartureLocation(ConnectionConverters.locationFromString(cursor.getString(journeyDepartureLocationIndex)));
                        newAbo.setJourneyArrivalLocation(ConnectionConverters.locationFromString(cursor.getString(journeyArrivalLocationIndex)));
                        // Both journey times are null-checked so a missing value reaches the
                        // converter as null rather than a number.
                        newAbo.setJourneyDepartureTime(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(journeyDepartureTimeIndex) ? null : Long.valueOf(cursor.getLong(journeyDepartureTimeIndex))));
                        newAbo.setJourneyArrivalTime(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(journeyArrivalTimeIndex) ? null : Long.valueOf(cursor.getLong(journeyArrivalTimeIndex))));
                        newAbo.setStatus(AboFieldConverters.statusFromString(cursor.getString(statusIndex)));
                        newAbo.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        newAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        newAbo.setMonitorFlags(AboFieldConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        newAbo.setEndDate(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        newAbo.setSubscribedChannelIds(AboFieldConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        newAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        newAbo.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        newAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        newAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        newAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                        journeyPushAbo = newAbo;
                    }
                    // A miss yields a new empty list, never null.
                    ArrayList<PushEvent> events = eventsById.get(cursor.getString(idIndex));
                    if (events == null) {
                        events = new ArrayList<>();
                    }
                    JourneyAboItem journeyAboItem = new JourneyAboItem(journeyPushAbo, events);
                    arrayList.add(journeyAboItem);
                }
                // Runs only after the last row. An exception earlier skips it, while g() still
                // runs.
                this.dao.database.l();
                return arrayList;
            } finally {
                // The cursor is closed before g() in the outer finally.
                cursor.close();
            }
        } finally {
            this.dao.database.g();
        }
    }
}
