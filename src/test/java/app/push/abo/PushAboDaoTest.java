/*
 * Creates the push abo database under Robolectric's SQLite and checks the DAO's writes and reads
 * the way the sync and the push center use them. Covered are saving abos and events, reading
 * interval abos with their read and unread counts, listing ids, updating channels, replacing and
 * deleting abos, and the prepared statements for marking events read and setting a pause limit.
 * Store-level operations are called through PushAboStore.DefaultImpls, with the dao passed in.
 */
package app.push.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.api.DateTime;
import app.config.TestSettings;
import app.connectionservice.JourneyRequest;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.Subscription;

/**
 * The push abo tables under Robolectric's SQLite: the DAO's statements and queries as the sync and
 * the push center use them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAboDaoTest {
    /**
     * Rebuilt in setUp for each test from a newly created database.
     */
    PushAboDao dao;

    @Before
    public void setUp() {
        // The test settings are installed before the database is created.
        TestSettings.install();
        dao = PushAboDatabase.create(RuntimeEnvironment.getApplication()).pushAboDao();
    }

    /**
     * Builds an active interval abo with the given id. Its period is 90, its weekdays are set for
     * indices 0–4 only, it has channel C1 and the monitor flags "RT,CA". The test expects these
     * back as the list [RT, CA].
     */
    static IntervalPushAbo intervalAbo(String id) {
        JourneyRequest request = new JourneyRequest(new Location("Nordhafen"), new Location("Suedtor"), new DateTime(20000, 7 * 60));
        request.period = 90;
        IntervalPushAbo abo = new IntervalPushAbo(request);
        abo.setId(id);
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        abo.setSelectedWeekdays(new boolean[]{true, true, true, true, true, false, false});
        abo.setSubscribedChannelIds(new ArrayList<>(Collections.singletonList("C1")));
        abo.addMonitorFlags("RT,CA");
        return abo;
    }

    @Test
    public void abosRoundTripWithTheirEventsAndAreReplacedAndDeleted() {
        dao.saveAbo(intervalAbo("7"));
        RegionPushAbo region = new RegionPushAbo(3);
        region.setId("8");
        region.setRegionName("Hafen");
        dao.saveAbo(region);
        PushEvent read = new PushEvent("7", new DateTime(), "Delay 5 min");
        // Giving this event a timestamp equal to its received time makes it count as read. The
        // second event has none, which gives one read and one unread.
        read.setTimestamp(new DateTime(read.getReceived()));
        dao.savePushEvents(Arrays.asList(read, new PushEvent("7", new DateTime(), "Platform changed")));

        IntervalAboItem item = dao.getIntervalAbos().get(0);
        IntervalPushAbo stored = (IntervalPushAbo) item.getSubscription();
        assertEquals("7", stored.getId());
        assertEquals("Nordhafen", stored.getStartLocationName());
        assertEquals(90, stored.getReqParams().period);
        assertTrue(stored.isRepetitionSet());
        assertFalse(stored.getSelectedWeekdays()[6]);
        assertEquals(Arrays.asList("RT", "CA"), stored.getMonitorFlags());
        assertEquals(Collections.singletonList("C1"), stored.getSubscribedChannelIds());
        assertEquals(1, item.getUnreadCount());
        assertEquals(1, item.getReadCount());
        assertEquals("Hafen", ((RegionPushAbo) dao.getAbo("8").getSubscription()).getRegionName());
        // After saving, the ids come back as 7 then 8.
        assertEquals(Arrays.asList("7", "8"), PushAboStore.DefaultImpls.getAboIds(dao));

        PushAboStore.DefaultImpls.updateSubscriptions(dao, Collections.singletonList("C2"));
        // updateSubscriptions replaced the region abo's channels with C2.
        assertEquals(Collections.singletonList("C2"), dao.getAbo("8").getSubscription().getSubscribedChannelIds());

        PushAboStore.DefaultImpls.replaceAbos(dao, Collections.<Subscription>singletonList(intervalAbo("9")));
        // After replaceAbos with abo 9, abos 7 and 8 are still there and 9 sits between them, so
        // the order is not insertion order.
        assertEquals(Arrays.asList("7", "9", "8"), PushAboStore.DefaultImpls.getAboIds(dao));
        dao.deleteAbo("7");
        ArrayMap<String, ArrayList<PushEvent>> events = new ArrayMap<>();
        events.put("7", new ArrayList<PushEvent>());
        // loadPushEventsForAbos fills the lists in the map it is given. The list for the deleted
        // abo stays empty, so its events went with it.
        dao.loadPushEventsForAbos(events);
        assertTrue(events.get("7").isEmpty());
        assertNull(dao.getAbo("7"));
    }

    @Test
    public void givenStatementsMarkEventsReadAndSetThePauseLimit() {
        dao.saveAbo(intervalAbo("7"));
        dao.savePushEvents(Collections.singletonList(new PushEvent("7", new DateTime(), "Delay")));
        // Room's shared statements must be acquired, bound, executed and then released, so the
        // statement can be reused. Binding the abo id at index 1 marks that abo's events read, and
        // the unread count drops to 0.
        SupportSQLiteStatement read = dao.updatePushEventTimestampStatement.acquire();
        read.bindString(1, "7");
        read.executeUpdateDelete();
        dao.updatePushEventTimestampStatement.release(read);
        assertEquals(0, dao.getAbo("7").getUnreadCount());

        DateTime limit = new DateTime(new DateTime().getMinutes() + 600);
        SupportSQLiteStatement pause = dao.updatePauseLimitStatement.acquire();
        // The pause statement takes the limit in milliseconds at index 1 and the abo id at index
        // 2. Afterwards the abo reports itself paused.
        pause.bindLong(1, limit.getMillis());
        pause.bindString(2, "7");
        pause.executeUpdateDelete();
        dao.updatePauseLimitStatement.release(pause);
        assertTrue(dao.getAbo("7").getSubscription().isPaused());

        // The raw query reads push_event directly. It finds one row for abo 7, so marking the
        // event read changed the row without deleting it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM push_event WHERE aboId IS ?", 1);
        query.bindString(1, "7");
        Cursor cursor = dao.database.query(query);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
