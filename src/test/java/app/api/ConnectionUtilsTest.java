package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import placeholder.PlaceholderConnection;

public class ConnectionUtilsTest {

    @Test
    public void checksumOfTheRides() {
        // Only the timetable journey (an ExtendedJourney) counts: departure 0:05, arrival 0:00,
        // station numbers 0, name "-". 5 minutes, halves swapped (0x00050000), bytes swapped
        // (0x05000000), plus '-' (45).
        PlaceholderConnection connection = new PlaceholderConnection();
        assertEquals("0500002D_3", ConnectionUtils.checksum(connection, ConnectionChecksumType.ANYDAY));
        // the day counts unless ANYDAY; NOTRAINNAME leaves out the name ('-' = 45)
        String normal = ConnectionUtils.checksum(connection, ConnectionChecksumType.NORMAL);
        String noName = ConnectionUtils.checksum(connection, ConnectionChecksumType.NOTRAINNAME);
        assertNotEquals("0500002D_3", normal);
        assertEquals(45, (int) (Long.parseLong(normal.substring(0, 8), 16) - Long.parseLong(noName.substring(0, 8), 16)));
    }
}
