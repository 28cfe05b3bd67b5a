/*
 * Searches the events of a date that has none, and checks that the model reports an empty list and
 * a RESPONSE_EMPTY error. open() starts the test server and the activity, then observes the
 * combined request. search() sets the date and drains the main looper until loading ends or ten
 * seconds pass.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import app.api.DateTime;

import de.talnolor.data.request.RequestError;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;

/**
 * The event search of a date (EVENT_LOC_GEO_POS) against the stand-in server, in the app's
 * Activity: a date without events (the list of a date: EventScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class EventViewModelTest {
    EventViewModel model;

    @Before
    public void open() {
        TestServer.start();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        model = new ViewModelProvider(app).get(EventViewModel.class);
        // An empty observer keeps the combined request observed, so its value is updated when the
        // search ends.
        model.getCombinedRequest().observeForever(error -> { });
    }

    void search(int year, int month, int day) {
        // GregorianCalendar months start at zero, so month 6 becomes 5, which is June.
        model.setDate(new DateTime(new GregorianCalendar(year, month - 1, day, 12, 0).getTime()));
        long end = System.currentTimeMillis() + 10000;
        // do-while drains the looper at least once, so the search posted by setDate starts even
        // before loading turns true.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (Boolean.TRUE.equals(model.getLoading().getValue()) && System.currentTimeMillis() < end);
    }

    @Test
    public void dateWithoutEventsReportsAnEmptyResponse() {
        search(2025, 6, 3);
        assertEquals(0, model.getEventList().getValue().size());
        assertEquals(RequestError.ErrorType.RESPONSE_EMPTY, model.getCombinedRequest().getValue().type);
    }
}
