/*
 * Defines the schema Room opens for PushAboDatabase: the create statements, the table list and a
 * lazily built dao shared by all callers. createOpenHelper gives Room a delegate for schema
 * version 1. The delegate creates every table on a fresh database, drops them all when Room
 * recreates the database, and starts change tracking on open. The one TABLES list drives dropping,
 * clearing and invalidation, so a new table must be added there as well as in CREATE_TABLES.
 */
package app.push.abo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The schema of PushAboDatabase, with the columns the statements of PushAboDao and the queries of
 * this package read and write. Abo ids are the server's subscription ids.
 */
public final class PushAboDatabase_Impl extends PushAboDatabase {

    /**
     * A table missing from this list is not dropped, cleared or observed for changes.
     */
    static final String[] TABLES = {"connection_abo", "interval_abo", "journey_abo", "region_abo", "push_event", "channel"};

    // Columns every abo table has after its own ones.
    static final String SUBSCRIPTION_COLUMNS = "`status` TEXT, `selectedWeekdays` TEXT, `partDescription` TEXT, `monitorFlags` TEXT, "
            + "`endDate` INTEGER, `subscribedChannelIds` TEXT, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, "
            + "`notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL";

    /**
     * Each abo table has its own columns followed by SUBSCRIPTION_COLUMNS and is keyed by a text
     * id. The schema lets the same id exist in several tables, and push_event refers to an abo
     * only through aboId, with no foreign key.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `connection_abo` (`id` TEXT NOT NULL, `checksum` TEXT, `checksumAnyDay` TEXT, "
                    + "`isNavigationAbo` INTEGER NOT NULL, `connection` TEXT, `reqParams` TEXT, " + SUBSCRIPTION_COLUMNS + ", PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `interval_abo` (`id` TEXT NOT NULL, `reqParams` TEXT, " + SUBSCRIPTION_COLUMNS + ", PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `journey_abo` (`id` TEXT NOT NULL, `journeyDepartureLocation` TEXT, `journeyArrivalLocation` TEXT, "
                    + "`journeyDepartureTime` INTEGER, `journeyArrivalTime` INTEGER, `journey` TEXT, " + SUBSCRIPTION_COLUMNS + ", PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `region_abo` (`id` TEXT NOT NULL, `regionName` TEXT, `regionId` INTEGER NOT NULL, "
                    + SUBSCRIPTION_COLUMNS + ", PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `push_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER, "
                    + "`aboId` TEXT NOT NULL, `received` INTEGER NOT NULL, `message` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `name` TEXT, `url` TEXT, `link` TEXT, "
                    + "`subscribable` INTEGER NOT NULL, `automaticDisplay` INTEGER NOT NULL, `description` TEXT, "
                    + "`publishDate` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `pushId` TEXT, "
                    + "`autoSubscribed` INTEGER NOT NULL, `hasSubscribed` INTEGER NOT NULL, `image_url` TEXT, "
                    + "`image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))",
    };

    /**
     * volatile, so the double-checked lock in pushAboDao publishes a fully built dao to other
     * threads.
     */
    private volatile PushAboDao pushAboDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is the schema version Room records and compares with the stored one when it
        // opens the database.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets the drop run on a database that lacks some of the tables.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database and starts the invalidation tracker on it; without the
                // tracker, LiveData queries such as observeAbos are not told of writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "push_abo_1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watching these tables lets LiveData queries run again whenever any of them is written.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so the tables are emptied together or, if one
            // delete fails, not at all.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public PushAboDao pushAboDao() {
        // The unlocked read is the fast path once the dao exists; the locked second check stops
        // two threads from each building a dao.
        if (pushAboDao == null) {
            synchronized (this) {
                if (pushAboDao == null) {
                    pushAboDao = new PushAboDao(this);
                }
            }
        }
        return pushAboDao;
    }
}
