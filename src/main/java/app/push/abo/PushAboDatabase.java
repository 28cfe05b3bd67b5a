package app.push.abo;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The local database of the push subscriptions ("push_abo.db"): the four abo tables, their push
 * events and the RSS channels. Room finds the implementation by name (PushAboDatabase_Impl).
 */
public abstract class PushAboDatabase extends RoomDatabase {

    public static PushAboDatabase create(Context context) {
        // The push center and the connection screens read subscriptions on the UI thread.
        return Room.databaseBuilder(context, PushAboDatabase.class, "push_abo.db")
                .allowMainThreadQueries()
                .build();
    }

    public abstract PushAboDao pushAboDao();
}
