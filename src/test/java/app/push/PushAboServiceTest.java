/*
 * Registers for push, opens a LineWebViewScreen for line S1 on the local server's page, and drives
 * PushAboService with that screen's callback. saveAbos turns a semicolon-separated window string
 * into subscriptions. A PushTask run then carries them out, and the results are read back through
 * aboList, loadAbos and the page's JS bridge.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.api.MineFenSubscription;
import app.minefen.LineWebViewScreen;
import messaging.PushToken;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Line subscriptions of the line page against the timetable server stand-in: the page's time
 * windows are subscribed, replaced and unsubscribed, and the JS bridge hands the subscribed lines
 * to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAboServiceTest {
    @Test
    public void lineTimeWindowsAreSubscribedReplacedAndUnsubscribed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = TestServer.start().getPort();
        Robolectric.buildActivity(TalnolorApp.class).setup();
        // Registration has to succeed before any subscription is sent. Every later step depends on
        // it.
        assertTrue(PushRegistrationHandler.getInstance().register(context, "", PushToken.get(context), true));

        LineWebViewScreen screen = LineWebViewScreen.newInstance("http://localhost:" + port + "/web/index.html", "S1", null);
        PushAboService service = new PushAboService(context, screen.callback);
        // aboList is filled from storage first; the checks after the first PushTask read the
        // subscriptions from it.
        service.aboList = service.loadAbos();
        // The string carries two time windows, 07:00–09:00 and 16:00–18:00, so two subscriptions
        // are saved.
        assertEquals(2, service.saveAbos("S1", "1;1111100;07:00;09:00;16:00;18:00"));

        new PushTask(service, null, 0).run();
        List<MineFenSubscription> abos = service.aboList.getAbosFor("S1");
        assertEquals(2, abos.size());
        assertEquals("07:00", abos.get(0).start.formatHourMinute());
        assertEquals("18:00", abos.get(1).end.formatHourMinute());
        // The weekday string 1111100 shows here: index 4 is set and index 5 is not.
        assertTrue(abos.get(0).getSelectedWeekdays()[4]);
        assertTrue(!abos.get(0).getSelectedWeekdays()[5]);
        // The JS bridge reports S1 as subscribed once the task has run.
        assertEquals("S1", screen.new JsBridge().getSubscribedLines());

        // one window left: the second subscription is deleted
        assertEquals(1, service.saveAbos("S1", "1;1111100;07:00;09:00"));
        // Reloading from storage confirms that the replacement was saved, not only applied to the
        // list in memory.
        assertEquals(1, service.loadAbos().getAbosFor("S1").size());

        // After this task run nothing is stored any more, so every subscription for S1 has been
        // removed.
        new PushTask(service, "S1", 1).run();
        assertTrue(service.loadAbos().abos.isEmpty());
    }
}
