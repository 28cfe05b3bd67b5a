/*
 * Stores four kinds of push subscription, each in its own table (connection_abo, interval_abo,
 * journey_abo, region_abo), and the push events tied to them in push_event, all through one Room
 * database. The constructor builds one insert adapter per table and one reusable statement per
 * fixed update or delete, and every method below works through these objects and the shared
 * database handle. saveAbo picks the adapter by the subscription's runtime type, getAbo probes the
 * four tables in turn, and deleteAbo clears the id from all four tables plus its events.
 * observeAbos rebuilds the full list whenever any of the five tables changes, and
 * loadPushEventsForAbos fills caller-supplied lists with events in batches. The write paths
 * (saveAbo, deleteAbo, savePushEvents) check the thread with assertNotMainThread before touching
 * the database.
 */
package app.push.abo;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Set;
import android.database.Cursor;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.ConnectionConverters;
import app.api.DateTime;

/**
 * Keeps no row data of its own. Its only state is the database handle, one converter instance and
 * the insert adapters and statements built in the constructor, all final and reused on every call.
 */
public final class PushAboDao implements PushAboStore {
    public final RoomDatabase database;
    /**
     * One insert adapter per table. Each runs its INSERT OR REPLACE once per entity, filling the
     * placeholders through the bind order set up in the constructor.
     */
    public final EntityInsertionAdapter<ConnectionPushAbo> connectionAboInsertionAdapter;
    public final EntityInsertionAdapter<IntervalPushAbo> intervalAboInsertionAdapter;
    public final EntityInsertionAdapter<JourneyPushAbo> journeyAboInsertionAdapter;
    public final EntityInsertionAdapter<RegionPushAbo> regionAboInsertionAdapter;
    public final EntityInsertionAdapter<PushEvent> pushEventInsertionAdapter;
    
    /**
     * Statements that remove one row by id. Each has a single placeholder, which execute() binds
     * from its argument.
     */
    public final SharedSQLiteStatement deleteConnectionAboStatement;
    public final SharedSQLiteStatement deleteIntervalAboStatement;
    public final SharedSQLiteStatement deleteJourneyAboStatement;
    public final SharedSQLiteStatement deleteRegionAboStatement;
    /**
     * Statements that empty a whole table. They have no placeholder, so execute() is given a null
     * argument for them.
     */
    public final SharedSQLiteStatement deleteAllConnectionAboStatement;
    public final SharedSQLiteStatement deleteAllIntervalAboStatement;
    public final SharedSQLiteStatement deleteAllJourneyAboStatement;
    
    public final SharedSQLiteStatement deleteAllRegionAboStatement;
    /**
     * Single-column updates keyed with IS rather than =, so a NULL bound id matches rows whose id
     * is NULL instead of matching nothing.
     */
    public final SharedSQLiteStatement updatePauseLimitStatement;
    public final SharedSQLiteStatement clearNavigationAboStatement;
    
    /**
     * Maintenance statements on push_event: copy received into timestamp for one abo or for every
     * row, delete one abo's events, or delete all events.
     */
    public final SharedSQLiteStatement updatePushEventTimestampStatement;
    public final SharedSQLiteStatement resetAllPushEventTimestampsStatement;
    public final SharedSQLiteStatement deletePushEventsByAboStatement;
    public final SharedSQLiteStatement deleteAllPushEventsStatement;
    /**
     * Only the journey bind calls this instance, for journeyToString. Every other converter call
     * in this file is static.
     */
    public final ConnectionConverters converters;
    
    /**
     * Every anonymous subclass below returns its SQL text from createQuery(). The insert subclasses also
     * bind one object's fields in bind(). Each bind index must equal the 1-based position of its
     * column in the matching column list.
     */
    public PushAboDao(RoomDatabase database) {
        super();
        // Set before the adapters are built. The journey adapter reads it through PushAboDao.this
        // only when bind runs, not at construction.
        this.converters = new ConnectionConverters();
        this.database = database;
        
        // --- Connection Abo Insertion Adapter ---
        this.connectionAboInsertionAdapter = new EntityInsertionAdapter<ConnectionPushAbo>(database) {
            @Override
            public String createQuery() {
                // 17 columns and 17 placeholders, bound at indices 1 to 17 in this order. Adding a
                // column means adding a "?" here and shifting every later bind index in bind(). With
                // OR REPLACE, a row that conflicts on a unique column is deleted and the new row
                // inserted. All columns then come from the passed object, so a null field
                // overwrites the stored value with NULL.
                return "INSERT OR REPLACE INTO `connection_abo` (`id`,`checksum`,`checksumAnyDay`,`isNavigationAbo`,`connection`,`reqParams`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, ConnectionPushAbo item) {
                ConnectionPushAbo value = (ConnectionPushAbo) item;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    String idVal = value.getId();
                    statement.bindString(1, idVal);
                }
                if (value.getChecksum() == null) {
                    statement.bindNull(2);
                } else {
                    String checksumVal = value.getChecksum();
                    statement.bindString(2, checksumVal);
                }
                if (value.getChecksumAnyDay() == null) {
                    statement.bindNull(3);
                } else {
                    String checksumAnyDayVal = value.getChecksumAnyDay();
                    statement.bindString(3, checksumAnyDayVal);
                }
                // SQLite has no boolean type, so the navigation flag is stored as the integer 1 or
                // 0.
                long navFlag = value.isNavigationAbo() ? 1 : 0;
                statement.bindLong(4, navFlag);
                
                // connection
                String connJson = ConnectionConverters.connectionToString(value.getConnection());
                // A null from the converter is bound as SQL NULL instead of being passed to
                // bindString. The same guard protects every nullable text or date column below.
                if (connJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, connJson);
                }
                
                // reqParams
                String reqParamsJson = ConnectionConverters.connectionRequestParamsToString(value.getReqParams());
                if (reqParamsJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, reqParamsJson);
                }
                
                // status
                String statusStr = AboFieldConverters.statusToString(value.getStatus());
                if (statusStr == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, statusStr);
                }
                
                // selectedWeekdays
                String weekdaysStr = AboFieldConverters.weekdaysToString(value.getSelectedWeekdays());
                if (weekdaysStr == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, weekdaysStr);
                }
                
                if (value.getPartDescription() == null) {
                    statement.bindNull(9);
                } else {
                    String partDescVal = value.getPartDescription();
                    statement.bindString(9, partDescVal);
                }
                
                // monitorFlags and subscribedChannelIds both go through stringListToString, so the
                // two columns share one text format.
                String monitorFlagsStr = AboFieldConverters.stringListToString(value.getMonitorFlags());
                if (monitorFlagsStr == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, monitorFlagsStr);
                }
                
                // Dates are stored as the Long that myCalendarToTimestamp returns, or as NULL when
                // it returns null. pauseLimit at index 14 follows the same rule.
                Long endDateMillis = ConnectionConverters.myCalendarToTimestamp(value.getEndDate());
                if (endDateMillis == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, endDateMillis);
                }
                
                String channelsStr = AboFieldConverters.stringListToString(value.getSubscribedChannelIds());
                if (channelsStr == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, channelsStr);
                }
                
                // noSound is a plain boolean with no null case, stored as 1 or 0 like
                // isNavigationAbo.
                long noSoundFlag = value.getNoSound() ? 1 : 0;
                statement.bindLong(13, noSoundFlag);
                
                Long pauseLimitMillis = ConnectionConverters.myCalendarToTimestamp(value.getPauseLimit());
                if (pauseLimitMillis == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, pauseLimitMillis);
                }
                
                // The three notify settings are assigned straight to long and bound with no null
                // branch, so these columns always get a number.
                long notifyDepartureVal = value.getNotifyDepartureWithoutRTMin();
                statement.bindLong(15, notifyDepartureVal);
                long notifyLeadTimeVal = value.getNotifyLeadTime();
                statement.bindLong(16, notifyLeadTimeVal);
                long notifyInitialDelayVal = value.getNotifyInitialDelay();
                statement.bindLong(17, notifyInitialDelayVal);
            }
        };
        
        // --- Interval Abo Insertion Adapter ---
        this.intervalAboInsertionAdapter = new EntityInsertionAdapter<IntervalPushAbo>(database) {
            @Override
            public String createQuery() {
                // 13 columns, with no checksum, navigation flag or connection. reqParams takes
                // index 2, and the shared fields run from status at 3 to notifyInitialDelay at 13,
                // the same order bind() uses.
                return "INSERT OR REPLACE INTO `interval_abo` (`id`,`reqParams`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, IntervalPushAbo item) {
                IntervalPushAbo value = (IntervalPushAbo) item;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    String idVal = value.getId();
                    statement.bindString(1, idVal);
                }
                
                // Request parameters are serialized with the same converter as in the connection
                // adapter, so both tables store this column in one format.
                String reqParamsJson = ConnectionConverters.connectionRequestParamsToString(value.getReqParams());
                if (reqParamsJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, reqParamsJson);
                }
                
                String statusStr = AboFieldConverters.statusToString(value.getStatus());
                if (statusStr == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, statusStr);
                }
                
                String weekdaysStr = AboFieldConverters.weekdaysToString(value.getSelectedWeekdays());
                if (weekdaysStr == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, weekdaysStr);
                }
                
                if (value.getPartDescription() == null) {
                    statement.bindNull(5);
                } else {
                    String partDescVal = value.getPartDescription();
                    statement.bindString(5, partDescVal);
                }
                
                String monitorFlagsStr = AboFieldConverters.stringListToString(value.getMonitorFlags());
                if (monitorFlagsStr == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, monitorFlagsStr);
                }
                
                Long endDateMillis = ConnectionConverters.myCalendarToTimestamp(value.getEndDate());
                if (endDateMillis == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, endDateMillis);
                }
                
                String channelsStr = AboFieldConverters.stringListToString(value.getSubscribedChannelIds());
                if (channelsStr == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, channelsStr);
                }
                
                // From here the shared tail repeats the connection adapter's mapping, shifted four
                // places down: noSound at 9, pauseLimit at 10, the notify values at 11 to 13.
                long noSoundFlag = value.getNoSound() ? 1 : 0;
                statement.bindLong(9, noSoundFlag);
                
                Long pauseLimitMillis = ConnectionConverters.myCalendarToTimestamp(value.getPauseLimit());
                if (pauseLimitMillis == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, pauseLimitMillis);
                }
                
                long notifyDepartureVal = value.getNotifyDepartureWithoutRTMin();
                statement.bindLong(11, notifyDepartureVal);
                long notifyLeadTimeVal = value.getNotifyLeadTime();
                statement.bindLong(12, notifyLeadTimeVal);
                long notifyInitialDelayVal = value.getNotifyInitialDelay();
                statement.bindLong(13, notifyInitialDelayVal);
            }
        };
        
        // --- Journey Abo Insertion Adapter ---
        this.journeyAboInsertionAdapter = new EntityInsertionAdapter<JourneyPushAbo>(database) {
            @Override
            public String createQuery() {
                // 17 columns: the two locations, the two times and the serialized journey fill
                // indices 2 to 6. The shared fields then run from status at 7 to
                // notifyInitialDelay at 17, matching the connection table's tail positions.
                return "INSERT OR REPLACE INTO `journey_abo` (`id`,`journeyDepartureLocation`,`journeyArrivalLocation`,`journeyDepartureTime`,`journeyArrivalTime`,`journey`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, JourneyPushAbo item) {
                JourneyPushAbo value = (JourneyPushAbo) item;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    String idVal = value.getId();
                    statement.bindString(1, idVal);
                }
                
                // Departure and arrival locations are each stored as text from locationToString. A
                // null result at either index becomes SQL NULL.
                String depLocJson = ConnectionConverters.locationToString(value.getJourneyDepartureLocation());
                if (depLocJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, depLocJson);
                }
                
                String arrLocJson = ConnectionConverters.locationToString(value.getJourneyArrivalLocation());
                if (arrLocJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, arrLocJson);
                }
                
                // The journey's departure and arrival times use the same date-to-Long conversion
                // as endDate and pauseLimit.
                Long depTimeMillis = ConnectionConverters.myCalendarToTimestamp(value.getJourneyDepartureTime());
                if (depTimeMillis == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, depTimeMillis);
                }
                
                Long arrTimeMillis = ConnectionConverters.myCalendarToTimestamp(value.getJourneyArrivalTime());
                if (arrTimeMillis == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, arrTimeMillis);
                }
                
                // This is an instance call, unlike the static converter calls around it, which is
                // why the converters field exists.
                String journeyJson = PushAboDao.this.converters.journeyToString(value.getJourney());
                if (journeyJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, journeyJson);
                }
                
                String statusStr = AboFieldConverters.statusToString(value.getStatus());
                if (statusStr == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, statusStr);
                }
                
                String weekdaysStr = AboFieldConverters.weekdaysToString(value.getSelectedWeekdays());
                if (weekdaysStr == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, weekdaysStr);
                }
                
                if (value.getPartDescription() == null) {
                    statement.bindNull(9);
                } else {
                    String partDescVal = value.getPartDescription();
                    statement.bindString(9, partDescVal);
                }
                
                String monitorFlagsStr = AboFieldConverters.stringListToString(value.getMonitorFlags());
                if (monitorFlagsStr == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, monitorFlagsStr);
                }
                
                Long endDateMillis = ConnectionConverters.myCalendarToTimestamp(value.getEndDate());
                if (endDateMillis == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, endDateMillis);
                }
                
                String channelsStr = AboFieldConverters.stringListToString(value.getSubscribedChannelIds());
                if (channelsStr == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, channelsStr);
                }
                
                long noSoundFlag = value.getNoSound() ? 1 : 0;
                statement.bindLong(13, noSoundFlag);
                
                Long pauseLimitMillis = ConnectionConverters.myCalendarToTimestamp(value.getPauseLimit());
                if (pauseLimitMillis == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, pauseLimitMillis);
                }
                
                long notifyDepartureVal = value.getNotifyDepartureWithoutRTMin();
                statement.bindLong(15, notifyDepartureVal);
                long notifyLeadTimeVal = value.getNotifyLeadTime();
                statement.bindLong(16, notifyLeadTimeVal);
                long notifyInitialDelayVal = value.getNotifyInitialDelay();
                statement.bindLong(17, notifyInitialDelayVal);
            }
        };
        
        // --- Region Abo Insertion Adapter ---
        this.regionAboInsertionAdapter = new EntityInsertionAdapter<RegionPushAbo>(database) {
            @Override
            public String createQuery() {
                // 14 columns: regionName at 2 and regionId at 3, then the shared fields from
                // status at 4 to notifyInitialDelay at 14.
                return "INSERT OR REPLACE INTO `region_abo` (`id`,`regionName`,`regionId`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, RegionPushAbo item) {
                RegionPushAbo value = (RegionPushAbo) item;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    String idVal = value.getId();
                    statement.bindString(1, idVal);
                }
                if (value.getRegionName() == null) {
                    statement.bindNull(2);
                } else {
                    String regionNameVal = value.getRegionName();
                    statement.bindString(2, regionNameVal);
                }
                // regionId is read into a long and bound with no null branch, so the column always
                // receives a number.
                long regionIdVal = value.getRegionId();
                statement.bindLong(3, regionIdVal);
                String statusStr = AboFieldConverters.statusToString(value.getStatus());
                if (statusStr == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, statusStr);
                }
                String weekdaysStr = AboFieldConverters.weekdaysToString(value.getSelectedWeekdays());
                if (weekdaysStr == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, weekdaysStr);
                }
                if (value.getPartDescription() == null) {
                    statement.bindNull(6);
                } else {
                    String partDescVal = value.getPartDescription();
                    statement.bindString(6, partDescVal);
                }
                String monitorFlagsStr = AboFieldConverters.stringListToString(value.getMonitorFlags());
                if (monitorFlagsStr == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, monitorFlagsStr);
                }
                Long endDateMillis = ConnectionConverters.myCalendarToTimestamp(value.getEndDate());
                if (endDateMillis == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, endDateMillis);
                }
                String channelsStr = AboFieldConverters.stringListToString(value.getSubscribedChannelIds());
                if (channelsStr == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, channelsStr);
                }
                long noSoundFlag = value.getNoSound() ? 1 : 0;
                statement.bindLong(10, noSoundFlag);
                Long pauseLimitMillis = ConnectionConverters.myCalendarToTimestamp(value.getPauseLimit());
                if (pauseLimitMillis == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, pauseLimitMillis);
                }
                long notifyDepartureVal = value.getNotifyDepartureWithoutRTMin();
                statement.bindLong(12, notifyDepartureVal);
                long notifyLeadTimeVal = value.getNotifyLeadTime();
                statement.bindLong(13, notifyLeadTimeVal);
                long notifyInitialDelayVal = value.getNotifyInitialDelay();
                statement.bindLong(14, notifyInitialDelayVal);
            }
        };
        
        // --- PushEvent Insertion Adapter ---
        this.pushEventInsertionAdapter = new EntityInsertionAdapter<PushEvent>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an event whose id is still 0
                // never writes 0 into the id column. Any non-zero id is written as given and,
                // under OR REPLACE, takes the place of a conflicting row.
                return "INSERT OR REPLACE INTO `push_event` (`id`,`timestamp`,`aboId`,`received`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, PushEvent item) {
                PushEvent value = (PushEvent) item;
                // The id is always bound, even when it is 0. The SQL's nullif, not this code,
                // decides whether it is kept.
                long idVal = value.getId();
                statement.bindLong(1, idVal);
                // timestamp and received are converted the same way. The update statements later
                // copy received into timestamp, so both columns hold the same kind of value.
                Long tsMillis = ConnectionConverters.myCalendarToTimestamp(value.getTimestamp());
                if (tsMillis == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, tsMillis);
                }
                if (value.getAboId() == null) {
                    statement.bindNull(3);
                } else {
                    String aboIdVal = value.getAboId();
                    statement.bindString(3, aboIdVal);
                }
                Long recvMillis = ConnectionConverters.myCalendarToTimestamp(value.getReceived());
                if (recvMillis == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, recvMillis);
                }
                if (value.getMessage() == null) {
                    statement.bindNull(5);
                } else {
                    String msgVal = value.getMessage();
                    statement.bindString(5, msgVal);
                }
            }
        };
        
        // Deletes by exact id. Since id = NULL is never true in SQL, a NULL or unbound parameter
        // deletes nothing.
        this.deleteConnectionAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM connection_abo WHERE id = ?";
            }
        };
        
        this.deleteIntervalAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM interval_abo WHERE id = ?";
            }
        };
        
        this.deleteJourneyAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM journey_abo WHERE id = ?";
            }
        };
        
        this.deleteRegionAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM region_abo WHERE id = ?";
            }
        };
        
        // No WHERE clause, so every connection subscription is removed. It does not touch
        // push_event.
        this.deleteAllConnectionAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM connection_abo";
            }
        };
        
        this.deleteAllIntervalAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM interval_abo";
            }
        };
        
        this.deleteAllJourneyAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM journey_abo";
            }
        };
        
        this.deleteAllRegionAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM region_abo";
            }
        };
        
        // Writes one interval subscription's pauseLimit. Binding NULL for the new value clears it,
        // and IS lets a NULL id match rows with a NULL id.
        this.updatePauseLimitStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE interval_abo SET pauseLimit = ? WHERE id IS ?";
            }
        };
        
        // Turns off only the navigation flag of one connection subscription. A re-save through the
        // insert adapter would instead rewrite all 17 columns.
        this.clearNavigationAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE connection_abo SET isNavigationAbo = 0 WHERE id IS ?";
            }
        };
        
        // For one abo's events, sets timestamp equal to received. Rows whose received is NULL end
        // up with a NULL timestamp.
        this.updatePushEventTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE push_event SET timestamp = received WHERE aboId IS ?";
            }
        };
        
        // Same copy as the statement above, applied to every row in push_event.
        this.resetAllPushEventTimestampsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE push_event SET timestamp = received";
            }
        };
        
        // Uses = on aboId, so a NULL aboId argument matches no events. deleteAbo runs it after the
        // four subscription deletes.
        this.deletePushEventsByAboStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM push_event WHERE aboId = ?";
            }
        };
        
        // Empties push_event regardless of which subscription an event belongs to.
        this.deleteAllPushEventsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM push_event";
            }
        };
    }
    
    // Fills the given map (abo id -> event list) with the push events stored for those abos
    public final void loadPushEventsForAbos(ArrayMap<String, ArrayList<PushEvent>> eventsByAboId) {
        // keySet is the set of abo ids to look up. Their lists in the map are the targets that the
        // results are appended to.
        Set<String> aboIds = eventsByAboId.keySet();
        // An empty map returns at once, which also keeps an invalid empty IN () out of the SQL.
        if (aboIds.isEmpty()) {
            return;
        }
        // Large maps are processed in chunks of 999 keys
        if (eventsByAboId.size() > 999) {
            // 999 keeps each IN list within SQLite's long-standing default limit of 999 bound
            // parameters. Example: 2500 keys give chunks of 999 and 999 inside the loop, and the
            // remaining 502 are flushed after it. Each recursive call sees at most 999 keys and so
            // takes the query path below.
            ArrayMap<String, ArrayList<PushEvent>> chunk = new ArrayMap<>(999);
            int total = eventsByAboId.size();
            int index = 0;
            int chunkSize = 0;
            while (index < total) {
                // put stores the same list object, so events the recursive call appends to the
                // chunk's lists land in the caller's map without any copying back.
                chunk.put(eventsByAboId.keyAt(index), eventsByAboId.valueAt(index));
                index++;
                if (++chunkSize == 999) {
                    loadPushEventsForAbos(chunk);
                    chunk = new ArrayMap<>(999);
                    chunkSize = 0;
                }
            }
            // Flushes the last partial chunk. When the size is an exact multiple of 999, chunkSize
            // is 0 here and nothing more runs.
            if (chunkSize > 0) {
                loadPushEventsForAbos(chunk);
            }
            return;
        }
        // Builds SELECT ... WHERE aboId IN (?,?,...) with one placeholder per key. For 3 keys the
        // list reads (?,?,?).
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `id`,`timestamp`,`aboId`,`received`,`message` FROM `push_event` WHERE `aboId` IN (");
        int size = aboIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // The declared argument count must equal the number of placeholders. The + 0 means no
        // other parameters are bound.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        Iterator iterator = aboIds.iterator();
        // Placeholders are 1-based. Binding follows the key set's iteration order, which does not
        // change the result of an IN test.
        int argIndex = 1;
        while (iterator.hasNext()) {
            String aboId = (String) iterator.next();
            // A null key is bound as NULL, but IN never matches NULL, so events with a NULL aboId
            // are never loaded.
            if (aboId == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, aboId);
            }
            argIndex++;
        }
        // Runs without copying the cursor and without a cancellation signal, so it is read
        // directly and must be closed in finally.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int keyColumn = CursorUtil.getColumnIndex(cursor, "aboId");
            // Without the aboId column, rows cannot be routed to lists. Returning from inside try
            // still reaches the finally that closes the cursor.
            if (keyColumn == -1) {
                return;
            }
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int timestampColumn = CursorUtil.getColumnIndex(cursor, "timestamp");
            // This is the same lookup as keyColumn. One index routes the row and the other fills
            // the event's aboId.
            int aboIdColumn = CursorUtil.getColumnIndex(cursor, "aboId");
            int receivedColumn = CursorUtil.getColumnIndex(cursor, "received");
            int messageColumn = CursorUtil.getColumnIndex(cursor, "message");
            while (cursor.moveToNext()) {
                // Each row is appended to the list stored under its aboId. A row whose key has no
                // list in the map is skipped, and the events for one abo keep cursor order after
                // whatever the list already held.
                ArrayList<PushEvent> list = eventsByAboId.get(cursor.getString(keyColumn));
                if (list != null) {
                    String aboId = aboIdColumn == -1 ? null : cursor.getString(aboIdColumn);
                    DateTime received = receivedColumn == -1 ? null
                            : ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(receivedColumn) ? null
                            : Long.valueOf(cursor.getLong(receivedColumn)));
                    String message = messageColumn == -1 ? null : cursor.getString(messageColumn);
                    // The constructor takes aboId, received and message. id and timestamp are set
                    // afterwards, and only when their columns are present.
                    PushEvent event = new PushEvent(aboId, received, message);
                    if (idColumn != -1) {
                        // The id is read with getInt, so a stored value outside int range would
                        // not survive the read.
                        event.setId(cursor.getInt(idColumn));
                    }
                    if (timestampColumn != -1) {
                        // A NULL timestamp column passes null to the converter rather than 0,
                        // keeping a missing time apart from a zero one.
                        event.setTimestamp(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(timestampColumn) ? null
                                : Long.valueOf(cursor.getLong(timestampColumn))));
                    }
                    list.add(event);
                }
            }
        } finally {
            // Runs on every exit, including the early return and any exception while reading rows.
            cursor.close();
        }
    }
    
    public void saveAbo(Subscription abo) {
        // A null abo throws NullPointerException naming the parameter, before any database work.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(abo, "abo");
        // The runtime type decides which table is written. Each branch runs a single-row insert in
        // its own transaction with the same begin, mark-successful, end pattern.
        if (abo instanceof ConnectionPushAbo) {
            ConnectionPushAbo connAbo = (ConnectionPushAbo) abo;
            // The thread check runs before the transaction opens, so a rejected call leaves no
            // transaction open.
            this.database.assertNotMainThread();
            this.database.beginTransaction();
            try {
                this.connectionAboInsertionAdapter.insert(connAbo);
                this.database.setTransactionSuccessful();
            } finally {
                // This is in finally, so endTransaction() is called whether or not the insert throws. setTransactionSuccessful() is
                // reached only when the insert returns normally.
                this.database.endTransaction();
            }
        } else if (abo instanceof IntervalPushAbo) {
            IntervalPushAbo intAbo = (IntervalPushAbo) abo;
            this.database.assertNotMainThread();
            this.database.beginTransaction();
            try {
                this.intervalAboInsertionAdapter.insert(intAbo);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } else if (abo instanceof JourneyPushAbo) {
            JourneyPushAbo jourAbo = (JourneyPushAbo) abo;
            this.database.assertNotMainThread();
            this.database.beginTransaction();
            try {
                this.journeyAboInsertionAdapter.insert(jourAbo);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } else if (abo instanceof RegionPushAbo) {
            RegionPushAbo regAbo = (RegionPushAbo) abo;
            this.database.assertNotMainThread();
            this.database.beginTransaction();
            try {
                this.regionAboInsertionAdapter.insert(regAbo);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } else {
            // Any Subscription that is none of the four handled types ends here with nothing
            // written.
            throw new IllegalArgumentException("Unsupported PushAbo type");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ConnectionAboItem> getConnectionAbos() {
        // call() runs directly on the calling thread, so the query runs synchronously. The
        // unchecked cast is why the warning is suppressed.
        return (List<ConnectionAboItem>) new ConnectionAboQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM connection_abo", 0)).call();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<IntervalAboItem> getIntervalAbos() {
        return (List<IntervalAboItem>) new IntervalAboQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM interval_abo", 0)).call();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<JourneyAboItem> getJourneyAbos() {
        return (List<JourneyAboItem>) new JourneyAboQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM journey_abo", 0)).call();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<RegionAboItem> getRegionAbos() {
        return (List<RegionAboItem>) new RegionAboQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM region_abo", 0)).call();
    }

    @Override
    public LiveData<List<PushAbo>> observeAbos() {
        // Watches all five tables, push_event included, so saving or deleting an event also
        // triggers a fresh list. false means the recomputation is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(
                new String[]{"connection_abo", "interval_abo", "journey_abo", "region_abo", "push_event"}, false,
                new Callable<List<PushAbo>>() {
                    @Override
                    public List<PushAbo> call() {
                        // Each invalidation rebuilds the whole list through the store interface's
                        // shared getAllAbos logic, called with this DAO.
                        return PushAboStore.DefaultImpls.getAllAbos(PushAboDao.this);
                    }
                });
    }

    @Override
    public PushAbo getAbo(String id) {
        // Tables are probed in a fixed order, and the first hit wins. If one id existed in two
        // tables, the connection row would be returned, and with no match in any table the result
        // is null after four queries.
        PushAbo abo = new ConnectionPushAboCallable(this, queryById("connection_abo", id)).call();
        if (abo == null) {
            abo = new IntervalPushAboCallable(this, queryById("interval_abo", id)).call();
        }
        if (abo == null) {
            abo = new JourneyPushAboCallable(this, queryById("journey_abo", id)).call();
        }
        if (abo == null) {
            abo = new RegionPushAboCallable(this, queryById("region_abo", id)).call();
        }
        return abo;
    }

    private static RoomSQLiteQuery queryById(String table, String id) {
        // The table name is spliced into the SQL text, while the id is bound as the query's single
        // parameter.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM " + table + " WHERE id = ?", 1);
        query.bindString(1, id);
        return query;
    }

    @Override
    public void deleteAbo(String id) {
        // Each call below runs and commits in its own transaction through execute, in this order:
        // the four subscription tables, then the events.
        execute(deleteConnectionAboStatement, id);
        execute(deleteIntervalAboStatement, id);
        execute(deleteJourneyAboStatement, id);
        execute(deleteRegionAboStatement, id);
        // Removes the abo's events by aboId, whichever of the four tables held the subscription.
        execute(deletePushEventsByAboStatement, id);
    }

    /** Runs a statement with no argument (arg null) or the one argument arg, in a transaction. */
    private void execute(SharedSQLiteStatement sharedStatement, String arg) {
        // The thread check comes before acquiring the shared statement, so a rejected call never
        // holds it.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = sharedStatement.acquire();
        // With a null arg nothing is bound, which suits the statements that have no placeholder.
        if (arg != null) {
            statement.bindString(1, arg);
        }
        // The transaction wraps a single executeUpdateDelete. The changed-row count it returns is
        // not used.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release runs after endTransaction in finally, so the shared statement is handed back
            // whether the update succeeded or threw.
            sharedStatement.release(statement);
        }
    }

    @Override
    public void savePushEvents(List<PushEvent> events) {
        // All events are inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and none are kept, and an empty list commits without
        // writing a row.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.pushEventInsertionAdapter.insert(events);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
