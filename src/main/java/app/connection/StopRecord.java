/*
 * Holds one stop of a journey as read from the binary timetable. The arrival and departure sides
 * are filled by separate factories. parseArrivalStop sets only arrival fields and
 * parseDepartureStop only departure fields, so the other side keeps Java defaults: null platform,
 * zero time, false flags. Each factory resolves the stop's location from a table of 14-byte
 * records and reads the planned platform and time from the connection entry. When the reader
 * isClosed, it also reads the realtime time and actual platform from a per-stop record.
 */
package app.connection;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import java.util.Hashtable;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndexedTitle;
import app.collections.PropertyList;

/**
 * The fields are public and mutable, and the Stop getters return them directly.
 */
public class StopRecord implements Stop {
    public Location location;
    public Platform arrivalPlatform;
    public Platform departurePlatform;
    public int arrivalTime;
    public int departureTime;
    public int rtArrivalTime;
    public int rtDepartureTime;
    public boolean arrivalApproxDelay;
    public boolean departureApproxDelay;
    public boolean arrivalPlatformChange;
    public boolean departurePlatformChange;

    /**
     * A location type of 0 is replaced by 2 after the Location is built.
     */
    public StopRecord(String tname, int type, int x, int y)
    {
        this.location = new Location(tname, type, x, y);
        if (type == 0)
            location.setType(2);
    }

    public static StopRecord parseArrivalStop(BinaryTimetableReader btr, int oConIdx, int stopIdx, int stop_list_start)
    {
        // stop count of the connection; the value is not used here
        btr.readShort(0x4a + oConIdx * 12 + 6);
        Hashtable<String, String> stop_int_metadata = btr.getEntryAttributes(oConIdx, stopIdx);
        // The int at 0x36 is the location table base, and entry value 6 is the record index. ploff
        // lands 2 bytes into the 14-byte record: name offset at -2, type at 0, x at +4, y at +8.
        // For a base of 0x1000 and index 3, ploff is 0x102C and the name is read at 0x102A.
        int ploff = btr.readInt(0x36) + btr.getEntryValue(oConIdx, stopIdx, 6) * 14 + 2;
        final String cname = btr.readString(btr.readShort(ploff-2));
        final int ctype = btr.readInt(ploff);
        final int[] coords = {
                btr.readInt(ploff + 4), btr.readInt(ploff + 8)
        };
        // The planned platform is read only when entry value 8 equals 2. Otherwise it is "", which
        // gives an empty Platform and no change flag.
        final boolean has_platform_info = btr.getEntryValue(oConIdx, stopIdx,8) == 2;
        final String platform = has_platform_info ? btr.getEntryString(oConIdx, stopIdx, 0xE) : "";
        final String actual_platform;
        if (btr.isClosed()) {
            // The realtime record sits at stop offset + stop_list_start + recordCount * stopIdx.
            // With recordCount 8 and stopIdx 2, that adds 16; the arrival platform is at +6 of
            // that record.
            ploff = btr.getStopOffset() + stop_list_start + btr.getRecordCount() * stopIdx;
            actual_platform = btr.readString(btr.readShort(ploff + 6));
        }
        else actual_platform = platform;

        final boolean approx_delay = stop_int_metadata != null && "1".equals(stop_int_metadata.get("approxDelay"));
        final int sched_arr_time = btr.getEntryValue(oConIdx, stopIdx, 4);
        ploff = btr.getStopOffset() + stop_list_start + btr.getRecordCount() * stopIdx;
        int rt_arr_time = btr.readShort(ploff + 2);
        // -1 means there is no realtime time, either because the reader is not closed or because
        // the stored value is 65535.
        if (!btr.isClosed() || rt_arr_time == 65535) rt_arr_time = -1;

        StopRecord sr = new StopRecord(cname, ctype, coords[0], coords[1]);
        sr.arrivalApproxDelay = approx_delay;
        sr.arrivalPlatform = new Platform(stripPlatformPrefix(platform));
        // A change is flagged only when the actual platform differs from the unstripped planned
        // string and is not "---". When not closed, actual equals planned, so the flag is false.
        sr.arrivalPlatformChange = !"---".equals(actual_platform) && !actual_platform.equals(platform);
        sr.rtArrivalTime = rt_arr_time;
        sr.arrivalTime = sched_arr_time;
        return sr;
    }

    public static StopRecord parseDepartureStop(BinaryTimetableReader btr, int oConIdx, int stopIdx, int stop_list_start)
    {
        Hashtable<String, String> stop_int_metadata = btr.getEntryAttributes(oConIdx, stopIdx);
        // The departure side mirrors the arrival side but uses entry value 2 for the location
        // index, 0xC for the platform and 0 for the scheduled time. In the realtime record it
        // reads the time at +0 and the platform at +4.
        int ploff = btr.readInt(0x36) + btr.getEntryValue(oConIdx, stopIdx, 2) * 14 + 2;
        final String cname = btr.readString(btr.readShort(ploff-2));
        final int ctype = btr.readInt(ploff);
        final int[] coords = {
                btr.readInt(ploff + 4), btr.readInt(ploff + 8)
        };
        final boolean has_platform_info = btr.getEntryValue(oConIdx, stopIdx,8) == 2;
        final String platform = has_platform_info ? btr.getEntryString(oConIdx, stopIdx, 0xC) : "";
        final String actual_platform;
        if (btr.isClosed()) {
            ploff = btr.getStopOffset() + stop_list_start + btr.getRecordCount() * stopIdx;
            actual_platform = btr.readString(btr.readShort(ploff + 4));
        }
        else actual_platform = platform;

        final boolean approx_delay = stop_int_metadata != null && "1".equals(stop_int_metadata.get("approxDelay"));
        final int sched_dep_time = btr.getEntryValue(oConIdx, stopIdx, 0);
        ploff = btr.getStopOffset() + stop_list_start + btr.getRecordCount() * stopIdx;
        int rt_dep_time = btr.readShort(ploff + 0);
        if (!btr.isClosed() || rt_dep_time == 65535) rt_dep_time = -1;

        StopRecord sr = new StopRecord(cname, ctype, coords[0], coords[1]);
        sr.departureApproxDelay = approx_delay;
        sr.departurePlatform = new Platform(stripPlatformPrefix(platform));
        sr.departurePlatformChange = !"---".equals(actual_platform) && !actual_platform.equals(platform);
        sr.rtDepartureTime = rt_dep_time;
        sr.departureTime = sched_dep_time;
        return sr;
    }

    /**
     * Trims the string, then removes only the first matching prefix: " Gleis 7 " becomes "7".
     * Matching is case-sensitive and needs the trailing space, so "Gleis7" stays unchanged.
     */
    public static String stripPlatformPrefix(String s) {
        String[] s2 = {"Pl. ", "Gl. ", "Gleis ", "Voie ", "Bin. ", "Per. "};
        s = s.trim();
        for (String sx : s2) if (s.startsWith(sx)) return s.substring(sx.length());
        return s;
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        return new PropertyList<>();
    }

    @Override
    public Platform getArrivalPlatform() {
        return arrivalPlatform;
    }

    @Override
    public Platform getDeparturePlatform() {
        return departurePlatform;
    }

    @Override
    public Location getIndoorStart() {
        return null;
    }

    @Override
    public Location getIndoorTarget() {
        return null;
    }

    @Override
    public int getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public int getDepartureTime() {
        return departureTime;
    }

    /**
     * Cancellation is never reported; delay colours, time zone offsets and message counts below
     * are likewise fixed at 0 or false.
     */
    @Override
    public boolean isArrivalCanceled() {
        return false;
    }

    @Override
    public boolean isDepartureCanceled() {
        return false;
    }

    @Override
    public int getRtArrivalTime() {
        return rtArrivalTime;
    }

    @Override
    public int getRtDepartureTime() {
        return rtDepartureTime;
    }

    @Override
    public int getArrivalDelayColor() {
        return 0;
    }

    @Override
    public int getDepartureDelayColor() {
        return 0;
    }

    @Override
    public boolean hasArrivalPlatformChange() {
        return arrivalPlatformChange;
    }

    @Override
    public boolean hasDeparturePlatformChange() {
        return departurePlatformChange;
    }

    @Override
    public boolean isAdditionalStop() {
        return false;
    }

    @Override
    public int getArrivalTimeZoneOffset() {
        return 0;
    }

    @Override
    public int getDepartureTimeZoneOffset() {
        return 0;
    }

    @Override
    public boolean isArrivalHideTime() {
        return false;
    }

    @Override
    public boolean isDepartureHideTime() {
        return false;
    }

    @Override
    public IndexedTitle getGeneratedDelay(boolean b) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public boolean hasArrivalApproxDelay() {
        return arrivalApproxDelay;
    }

    @Override
    public boolean hasDepartureApproxDelay() {
        return departureApproxDelay;
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        return null;
    }

    @Override
    public Location getLocation() {
        return this.location;
    }
}
