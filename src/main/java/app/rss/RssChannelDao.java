/*
 * Runs two statements on the channel table through the Room database it is given: writing one
 * channel's push id inside a transaction, and counting channels by push id with a pooled query.
 */
package app.rss;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

/**
 * Statements on the table "channel" (the RSS channels) of the push database.
 */
public final class RssChannelDao {
    public final RoomDatabase db;

    public RssChannelDao(RoomDatabase db) {
        this.db = db;
    }

    public void setPushId(String channelId, String pushId) {
        // Room throws here when called on the main thread, so callers must write from a background
        // thread.
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            db.getOpenHelper().getWritableDatabase().execSQL("UPDATE channel SET pushId = ? WHERE id = ?", new Object[]{pushId, channelId});
            // Without this mark endTransaction rolls the update back, which is what happens when
            // execSQL throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** How many channels have this push id (pushId null: any non-empty push id). */
    public int countPushIds(String pushId) {
        RoomSQLiteQuery query;
        if (pushId == null) {
            query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM channel WHERE pushId IS NOT NULL AND pushId != ''", 0);
        } else {
            query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM channel WHERE pushId = ?", 1);
            query.bindString(1, pushId);
        }
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // A cursor without a row counts as 0; the finally block closes the cursor before
            // handing the query back to Room's pool.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
