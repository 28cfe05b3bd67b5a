/*
 * Each test starts TestServer and resets Webbug's session and the Dispatcher's recorded hits. It
 * then builds TalnolorApp with or without the "tracking" setting. Hits sent over HTTP are read
 * back from the server's /tracking/hits.log, and hits given to the tracker library are read from
 * Dispatcher.hits. Both must show the mapped screen and event and nothing for unmapped names.
 * Stopping the Activity clears Webbug.trackers.
 */
package de.talnolor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;



import com.atinternet.tracker.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.stubs.TimetableServer;

/** Usage tracking: the configured trackers run while the app is started and the user opted in. */
@RunWith(RobolectricTestRunner.class)
public class WebbugTest {

    TimetableServer server;

    @Before
    public void setUp() throws Exception {
        // the config's tracker URL points at the stand-in (TestServer)
        server = TestServer.start();
        // Ending any session first keeps trackers from an earlier test from carrying over; the
        // static hits list is cleared for the same reason.
        Webbug.forceEndSession();
        Dispatcher.hits.clear();
    }

    @After
    public void tearDown() {
        Webbug.forceEndSession();
    }

    String hits() throws Exception {
        // Reads the whole hit log on each call, so each comparison sees its current text.
        try (InputStream in = new URL("http://localhost:" + server.getPort() + "/tracking/hits.log").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    void waitForHit(String part) throws Exception {
        // Polls up to 200 times at 25 ms, about 5 seconds; on timeout it returns silently and
        // leaves the failure to the following assertions.
        for (int i = 0; i < 200 && !hits().contains(part); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void optedInTrackersGetTheMappedScreensAndEventsWhileTheAppIsStarted() throws Exception {
        // Opting in means the string "1" under "tracking" in the "settings" preferences, committed
        // before setup so the app reads it at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tracking", "1").commit();
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp app = controller.get();
        assertEquals(2, Webbug.trackers.size());
        Webbug.trackScreen(app, "settings-main");
        Webbug.trackEvent("share-pressed", new Webbug.KeyValue("type", "connection"));
        // An event without a mapping must reach neither the log nor the Dispatcher.
        Webbug.trackEvent("not-mapped");
        // Waits on the event hit because the HTTP sends finish in the background.
        waitForHit("event/share-pressed");
        assertTrue(hits().contains("GET /tracking/screen/settings-main?v=1-0"));
        assertTrue(hits().contains("GET /tracking/event/share-pressed?v=1-0"));
        assertFalse(hits().contains("not-mapped"));
        assertTrue(Dispatcher.hits.contains("screen:settings-main"));
        assertTrue(Dispatcher.hits.contains("event:share-pressed[{\"type\":\"connection\"}]"));

        controller.pause().stop();
        assertNull(Webbug.trackers);
    }

    @Test
    public void withoutOptInNothingIsSent() throws Exception {
        // Takes a snapshot of the log, so the test checks that nothing was added rather than that
        // the log is empty; earlier tests may already have filled it.
        String before = hits();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        assertNull(Webbug.trackers);
        Webbug.trackScreen(app, "settings-main");
        Webbug.trackEvent("share-pressed");
        assertTrue(Dispatcher.hits.isEmpty());
        assertEquals(before, hits());
    }
}
