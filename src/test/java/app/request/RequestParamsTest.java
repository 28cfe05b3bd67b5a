/*
 * Checks that a serialized RequestParams starts with a type and version header, which parse uses
 * to rebuild the matching subclass, and that a journey and reference stop survive the round trip
 * as JSON. Each test builds a RequestConfig, serializes it to text and parses it back.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.DateTime;
import app.config.TestSettings;
import app.connectionservice.JourneyRequest;
import app.request2.RequestConfig;
import de.talnolor.data.Location;
import placeholder.PlaceholderJourney;
import placeholder.PlaceholderStop;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Before
    public void settings() {
        // Installed before each test, so every serialize and parse call here runs against the same
        // settings.
        TestSettings.install();
    }

    @Test
    public void typePicksTheClass() {
        RequestConfig config = new RequestConfig(new Location("Board"), DateTime.fromDateAndTime(16000, 930), false);
        String text = config.serialize();
        // The header comes first, and type 1 makes parse return a RequestConfig; the text is also
        // the assertion message, so a failure prints it.
        assertTrue(text, text.startsWith("type=1\nversion=4\n"));

        RequestParams back = RequestParams.parse(text);
        assertTrue(back instanceof RequestConfig);
        assertEquals("Board", back.startLocation.getName());
        assertEquals(930, back.requestTime.getTimeOfDay());
        // The config was created with bicycleDeparture false, so false must come back.
        assertTrue(!back.bicycleDeparture);
        // asked for another class: null
        assertNull(RequestParams.deserialize(JourneyRequest.class, text));
        // unknown type and no class name: null
        assertNull(RequestParams.parse("type=7\nversion=4\n"));
    }

    @Test
    public void journeyIsWrittenAsJsonAndReadBack() {
        // No request time here, so serialization must also cope with a null DateTime next to the
        // journey fields.
        RequestConfig config = new RequestConfig(new Location("Board"), null, true);
        config.journey = new PlaceholderJourney();
        config.referenceStop = new PlaceholderStop();
        String text = config.serialize();
        assertTrue(text, text.contains("\njourney={"));

        RequestParams back = RequestParams.parse(text);
        // The placeholder journey reads back with the name "-", so the JSON line was turned back
        // into a journey object.
        assertEquals("-", back.journey.getName());
        assertEquals(config.referenceStop.getDepartureTime(), back.referenceStop.getDepartureTime());
    }
}
