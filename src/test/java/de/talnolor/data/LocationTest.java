/*
 * Checks the '§'-separated record form of Location. A fully filled location is written with
 * getLocationAsString, read back with createLocation, compared field by field, and written again
 * to the identical string. Shorter records, old records and malformed ones are checked separately.
 */
package de.talnolor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void recordIsWrittenAndReadBack() {
        Location location = new Location("Main Station", 8000105, 8663785, 50107149);
        location.remoteId = "A=1@O=Main Station@L=8000105@";
        location.productMask = 31;
        location.refine = true;
        location.iconName = "haf_prod_train";
        location.description = "Hbf";
        location.contentStyle = new TicketTemplateData(TicketTemplateData.TemplateType.STATION,
                Collections.singletonMap("zone", "A"));
        String record = location.getLocationAsString();
        // A limit of -1 keeps trailing empty fields, so the count is 13 even when the last fields
        // are empty.
        assertEquals(13, record.split("§", -1).length);

        Location back = Location.createLocation("", record);
        assertEquals(location, back);
        assertEquals("Main Station", back.getName());
        assertEquals(location.remoteId, back.getRemoteId());
        assertEquals(Location.TYP_STATION, back.getType());
        assertEquals(8663785, back.getX());
        assertEquals(50107149, back.getY());
        assertEquals(31, back.getProductMask());
        assertTrue(back.isToRefine());
        assertEquals("haf_prod_train", back.getIconName());
        assertEquals("Hbf", back.getDescription());
        assertEquals(8000105, back.getStationNumber());
        assertEquals(TicketTemplateData.TemplateType.STATION, back.getContentStyle().template);
        assertEquals("A", back.getContentStyle().extras.get("zone"));
        assertTrue(back.getProducts().isEmpty());
        // Writing the parsed location again must give the identical string, so no field is lost or
        // reordered.
        assertEquals(record, back.getLocationAsString());
    }

    @Test
    public void shortAndOldRecords() {
        // no station number field: taken from "L=" of the remote id; "null" is no remote id
        Location old = Location.createLocation("Old", "A=1@L=8000261@§1§100§200");
        assertEquals(8000261, old.getStationNumber());
        assertEquals(200, old.getY());
        assertEquals("Old", old.getName());
        // A null record gives no Location at all, not an empty one.
        assertNull(Location.createLocation("X", "null§2").getRemoteId());
        assertNull(Location.createLocation("X", null));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericTypeThrows() {
        // The second field is read as a number; "station" is not one, and the test expects
        // NumberFormatException.
        Location.createLocation("X", "id§station");
    }
}
