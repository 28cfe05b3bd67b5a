/*
 * Checks that a JourneyRequest survives a round trip through its key=value text, that flag bits
 * leave parts out of the text and out of a copy, that option keys from older versions are
 * migrated, and that a request can be rebuilt from a reconstruction key. Most tests start from the
 * request() helper, which sets via locations, filters, checksum, period and options. settings()
 * runs before each test, so every request is built under the same installed settings.
 */
package app.connectionservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.api.DateTime;
import app.config.TestSettings;
import app.journey.ErrorMessages;
import app.request.RequestParams;
import de.talnolor.data.Location;

@RunWith(RobolectricTestRunner.class)
public class JourneyRequestTest {

    @Before
    public void settings() {
        // Runs before every test, so serialization and option defaults always see the same
        // settings.
        TestSettings.install();
    }

    private static Location station(String name, int number) {
        // The first coordinate is 8663000 plus the last three digits of the number, so the
        // stations differ in position: 8000105 gives 8663105, 8000261 gives 8663261 and 8000191
        // gives 8663191.
        Location location = new Location(name, number, 8663000 + number % 1000, 50107000);
        location.remoteId = "A=1@O=" + name + "@L=" + number + "@";
        return location;
    }

    private static JourneyRequest request() {
        JourneyRequest request = new JourneyRequest(station("Start", 8000105), station("Target", 8000261),
                DateTime.fromDateAndTime(16000, 1245));
        // Slot 0 stays null, so the round trip also checks that an empty via slot comes back as
        // null.
        request.viaLocations[1] = station("Via", 8000191);
        request.viaDurations[1] = 7;
        request.definedFilters.add("F1");
        request.checksum = "0500002D_3";
        request.period = 30;
        request.vnParameter = "vn";
        request.putOption("maxChangeCount", 2);
        request.putOption("walkSpeed", "SLOW");
        request.putOption("directConnection", false);  // the default: not stored
        return request;
    }

    @Test
    public void writtenTextIsReadBack() {
        JourneyRequest request = request();
        String text = request.serialize();
        // The text opens with the type and version lines; version 4 is written here, while the
        // migration test reads version 1 and version 3 texts.
        assertTrue(text, text.startsWith("type=0\nversion=4\n"));
        assertFalse(text, text.contains("directConnection"));
        // persistDefault options are written with their default
        assertTrue(text, text.contains("\nB>bicycleCarriage=false\n"));

        JourneyRequest back = RequestParams.deserialize(JourneyRequest.class, text);
        // Serializing the parsed request again must give the same text, and equals must hold, so
        // nothing is lost or reordered in one round trip.
        assertEquals(text, back.serialize());
        assertEquals(request, back);
        assertEquals("Target", back.target.getName());
        assertEquals(8000261, back.target.getStationNumber());
        assertNull(back.viaLocations[0]);
        assertEquals("Via", back.viaLocations[1].getName());
        assertEquals(7, back.viaDurations[1]);
        assertEquals("F1", back.definedFilters.get(0));
        assertEquals(Integer.valueOf(2), back.getOption("maxChangeCount"));
        assertEquals("SLOW", back.getOption("walkSpeed"));
        assertEquals(1245, back.requestTime.getTimeOfDay());
        assertEquals(16000, back.requestTime.toDayNumber());
    }

    @Test
    public void flagBitsLeaveOutParts() {
        JourneyRequest request = request();
        // Flags 0x10 and 512 together drop the via locations, the checksum and the integer option
        // lines, but the target is still written.
        String text = request.serializeWithFlags(0x10 | 512);
        assertTrue(text.contains("targetLocation="));
        assertFalse(text.contains("viaLocation"));
        assertFalse(text.contains("checksum"));
        assertFalse(text.contains("I>maxChangeCount"));

        // 0x100 leaves out start and target, 1 and 2 together the request time
        JourneyRequest copy = new JourneyRequest(request, 0x100 | 3);
        // The copy constructor takes the same kind of flags: start, target and time are gone, but
        // via locations and the checksum are still copied.
        assertNull(copy.startLocation);
        assertNull(copy.target);
        assertNull(copy.requestTime);
        assertEquals("Via", copy.viaLocations[1].getName());
        assertEquals("0500002D_3", copy.checksum);
    }

    @Test
    public void oldOptionKeysAreMigrated() {
        // A version 1 map uses lowercase keys: maxchangecount=3 becomes maxChangeCount 3, and
        // speed=80 becomes walkSpeed SLOW.
        JourneyRequest old = new JourneyRequest(ErrorMessages.parseToMap(
                "version=1\nmaxchangecount=3\nspeed=80\nmaxfootpath=-1\n"));
        assertEquals(Integer.valueOf(3), old.getOption("maxChangeCount"));
        assertEquals("SLOW", old.getOption("walkSpeed"));

        // speed values other than 80 and 115 remove the option; version 3 renames an old key
        JourneyRequest renamed = new JourneyRequest(ErrorMessages.parseToMap(
                "version=3\nB>bicycleCarriageNoWalk=true\nS>walkSpeed=FAST\n"));
        // In version 3 text, bicycleCarriageNoWalk is read back under the key bicycleCarriage, and
        // its value true is kept.
        assertEquals(Boolean.TRUE, renamed.getOption("bicycleCarriage"));
        assertEquals("FAST", renamed.getOption("walkSpeed"));
    }

    @Test
    public void requestIsRebuiltFromReconstructionKey() {
        // The segments are split by $ and §, and the only 12-digit segment, 202403151230, gives
        // the date 2024-03-15 and the time 1230, as the asserts below check.
        String key = "T$A=1@L=1@$A=1@L=2@§T$A=1@L=2@$A=1@L=3@$202403151230$x";
        JourneyRequest request = JourneyRequest.reconstructFromKey(key);
        assertEquals(key, request.vnParameter);
        // Rebuilding from a key also sets this flag, and the whole key is kept as vnParameter.
        assertTrue(request.useBvnNachfahrplan);
        assertEquals("2024-03-15", request.requestTime.formatDate());
        assertEquals(1230, request.requestTime.getTimeOfDay());
        assertEquals(2024, request.requestTime.getField(Calendar.YEAR));

        // no segment with a 12 digit time: no request time
        assertNull(JourneyRequest.reconstructFromKey("T$A$B$2024").requestTime);
    }
}
