package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;

import app.api.DateTime;
import app.api.StopInfo;

import de.talnolor.data.request.RequestError;
import de.talnolor.main.TalnolorApp;
import de.talnolor.stubs.TimetableServer;

/**
 * The event search of a date (EVENT_LOC_GEO_POS) against the stand-in server, in the app's
 * Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class EventViewModelTest {
    static TimetableServer server;
    EventViewModel model;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TimetableServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void open() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("URL_HCI_SERVER", "http://localhost:" + server.getPort() + "/gate").commit();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        model = new ViewModelProvider(app).get(EventViewModel.class);
        model.getCombinedRequest().observeForever(error -> { });
    }

    void search(int year, int month, int day) {
        model.setDate(new DateTime(new GregorianCalendar(year, month - 1, day, 12, 0).getTime()));
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (Boolean.TRUE.equals(model.getLoading().getValue()) && System.currentTimeMillis() < end);
    }

    @Test
    public void eventsOfTheDateAreListedInTimeOrder() {
        search(2025, 6, 1);
        List<StopInfo> events = model.getEventList().getValue();
        assertEquals(2, events.size());
        assertEquals("Cup Final", events.get(0).getName());
        assertEquals("Summer Concert", events.get(1).getName());
        assertNull(model.getCombinedRequest().getValue());
        assertFalse(model.getLoading().getValue());
    }

    @Test
    public void dateWithoutEventsReportsAnEmptyResponse() {
        search(2025, 6, 3);
        assertEquals(0, model.getEventList().getValue().size());
        assertEquals(RequestError.ErrorType.RESPONSE_EMPTY, model.getCombinedRequest().getValue().type);
    }
}
