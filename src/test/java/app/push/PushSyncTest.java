package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.journey.HciConnection;
import app.loader.RequestConfig;
import app.push.abo.Favorites;
import app.push2.PushPreferences;
import messaging.PushToken;
import app.storage.StoreProvider;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.Subscription;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.registration.PushRegistrationHandler;
import navigation.StandInTrips;

/**
 * Registration and sync with the timetable server stand-in: a subscribed connection comes back by
 * the sync, can be paused and deleted; a sync the server refuses leaves the stored abos.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSyncTest {
    Context context;

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        TestServer.start();
        Robolectric.buildActivity(TalnolorApp.class).setup();
    }

    /**
     * Checks up to 100 times, 50 ms apart (about 5 s), stopping early once Favorites matches the
     * wanted state. The last assert then fails if it never did. It works for waiting on both
     * presence and absence.
     */
    static void awaitStored(String id, boolean stored) throws InterruptedException {
        for (int i = 0; i < 100 && Favorites.getInstance().containsAbo(id) != stored; i++) {
            Thread.sleep(50);
        }
        assertEquals(stored, Favorites.getInstance().containsAbo(id));
    }

    /**
     * With delete set, runs a background delete of aboId; otherwise runs a sync with the callback.
     * It returns a one-element array whose entry stays null on success and holds the error text on
     * failure. If no callback arrives within 20 s, the assertTrue fails.
     */
    static String[] run(PushSyncManager manager, boolean delete, String aboId) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback write a result, since it can only
        // capture effectively final locals.
        final String[] error = new String[1];
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(CharSequence errorMessage) {
                // String.valueOf turns a null message into "null", so an error callback always
                // leaves a non-null entry and is never taken for success.
                error[0] = String.valueOf(errorMessage);
                done.countDown();
            }
        };
        if (delete) {
            manager.runInBackground(aboId, callback);
        } else {
            manager.runWithCallback(callback, true);
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return error;
    }

    @Test
    public void subscribedConnectionComesBackBySyncAndIsPausedAndDeleted() throws Exception {
        assertTrue(PushRegistrationHandler.getInstance().register(context, "", PushToken.get(context), true));
        assertFalse(PushRegistrationHandler.getInstance().getUserId(context).isEmpty());

        HciConnection connection = StandInTrips.tomorrow(context);
        JourneyRequest request = new JourneyRequest(new Location("Airport"), new Location("North Park"), new DateTime(connection.getDepartureTime()));
        ConnectionPushAbo abo = new ConnectionPushAbo(connection, JourneyRequest.reconstruct(request, connection));
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        new AboDeleter(context, new RequestConfig(context)).deleteAbo(abo);
        // The abo must have a non-empty id at this point. Removing it from Favorites means only
        // the following sync can bring it back.
        String id = abo.getId();
        assertFalse(id.isEmpty());
        Favorites.getInstance().removeAbo(id);

        PushSyncManager manager = new PushSyncManager(context, new RequestConfig(context));
        assertNull(run(manager, false, null)[0]);
        awaitStored(id, true);
        ConnectionPushAbo synced = (ConnectionPushAbo) Favorites.getInstance().getAbo(id);
        assertEquals("Airport", synced.getStartLocationName());
        assertEquals("North Park", synced.getDestinationLocationName());
        // A successful sync leaves a last-sync timestamp in the "pushSyncMap" store.
        assertNotNull(StoreProvider.getStore("pushSyncMap").get("pushSyncLastTimestamp"));

        // pause for today on the server; the next sync takes the pause over
        ConnectionAboLoader pause = new ConnectionAboLoader(context, new RequestConfig(context));
        // The loader is set up through its fields before run: which abo to load and that a pause
        // limit applies.
        pause.aboId = id;
        pause.withPauseLimit = true;
        final String[] pauseError = new String[1];
        pause.callback = new RequestCallback() {
            public void onStart() {
            }

            public void onSuccess() {
            }

            public void onError(CharSequence message) {
                pauseError[0] = String.valueOf(message);
            }
        };
        // run is called directly on the test thread. The callback only records an error, which
        // must stay null.
        pause.run();
        assertNull(pauseError[0]);
        assertNull(run(manager, false, null)[0]);
        for (int i = 0; i < 100 && !Favorites.getInstance().getAbo(id).isPaused(); i++) {
            Thread.sleep(50);
        }
        assertTrue(Favorites.getInstance().getAbo(id).isPaused());

        // Right after the delete callback the abo must already be gone locally, with no polling.
        assertNull(run(manager, true, id)[0]);
        assertFalse(Favorites.getInstance().containsAbo(id));
        // A further sync and a short wait check that the server no longer returns the deleted abo.
        assertNull(run(manager, false, null)[0]);
        Thread.sleep(200);
        assertFalse(Favorites.getInstance().containsAbo(id));
    }

    @Test
    public void syncRefusedByTheServerReportsItAndKeepsTheStoredAbos() throws Exception {
        // With an unknown user id, the server refuses the sync with the message "user unknown",
        // and run returns that text.
        PushPreferences.setDmUserId(context, "U-unknown");
        IntervalPushAbo abo = new IntervalPushAbo(new JourneyRequest(new Location("Airport"), new Location("North Park"), new DateTime()));
        abo.setId("41");
        // The abo is written straight through the DAO, so the test can check that the refused sync
        // leaves it stored.
        Favorites.getInstance().dao.saveAbo(abo);

        String[] error = run(new PushSyncManager(context, new RequestConfig(context)), false, null);
        assertEquals("user unknown", error[0]);
        assertTrue(Favorites.getInstance().containsAbo("41"));
    }
}
