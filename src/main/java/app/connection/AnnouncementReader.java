/*
 * Collects the announcement messages for one connection, either for the whole connection
 * (from_stop == -1) or for a single stop index. There are two sources, and both append to one list
 * in order. First come the per-stop attribute tables from getEntryAttributes, keyed
 * "AnnounceType.N"/"Announcement.N". Second come the entries of a linked list of 16-byte
 * announcement records, reached through a per-connection head table whose offset comes from
 * getVersionCode.
 */
package app.connection;


import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.api.ConnectionMessage;
import app.collections.Message;

public class AnnouncementReader {
    public static List<ConnectionMessage> readAnnouncements(BinaryTimetableReader reader, int connection_idx, int from_stop)
    {
        final List<ConnectionMessage> msgl = new ArrayList<>(16);

        // With a stop index only that one entry is scanned. With -1 the range runs from 0 to the
        // short at offset 6 of the connection's 12-byte record; for connection_idx 2 that read is
        // at 0x4a + 24 + 6.
        int pos_section_start = from_stop;
        int pos_section_end = from_stop+1;
        if (from_stop == -1) {
            pos_section_start = 0;
            pos_section_end = reader.readShort(0x4a + 12*connection_idx + 6);
        }
        for (int i = pos_section_start; i < pos_section_end; ++i) {
            final Hashtable<String, String> stopInfo = reader.getEntryAttributes(connection_idx, i);
            int msgcount = 0;
            // Keys are numbered from 0, so the first missing AnnounceType index ends the scan for
            // that stop; a null table skips the stop entirely.
            while (stopInfo != null && stopInfo.containsKey("AnnounceType." + msgcount)) {
                final String text = stopInfo.get("Announcement." + msgcount);
                final String iconv = stopInfo.get("AnnounceType." + msgcount);
                // The counter advances before the filter so skipped entries still move on; that is
                // why messageId uses msgcount-1.
                msgcount += 1;
                // whole connection: everything but quality texts; single stop: only quality texts
                if (!("QualityText".equals(iconv) ^ from_stop == -1)) continue;
                Message msg = new Message();
                msg.messageId = "AnnounceType." + (msgcount-1);
                msg.subtitle = text;
                msg.iconName = iconv;
                msgl.add(msg);
            }
        }

        final int tableOffset = reader.getVersionCode();
        // A version code of 0 means there is no linked list. Otherwise the head offset comes from
        // a table of 2-byte slots, one per connection; for connection 3 with tableOffset 0x100 the
        // read is at 0x108.
        int astart = tableOffset == 0 ? 0 : reader.readShort(connection_idx * 2 + tableOffset + 2);
        while (astart != 0) {
            int stopv = reader.readShort(astart + 2);
            // 65535 marks a connection-wide entry; mapping it to -1 lets it match a from_stop of
            // -1.
            if (stopv == 65535) stopv = -1;
            if (stopv == from_stop) {
                String title = reader.readString(reader.readShort(astart + 0xA));
                String subtitle = reader.readString(reader.readShort(astart + 0xC));
                String desc = reader.readString(reader.readShort(astart + 0xE));
                String icon = reader.readString(reader.readShort(astart + 0));
                int priority = 0;
                String priost = (String) reader.getOptionalAttributes(astart).get("Priority");
                // A missing or non-numeric Priority throws inside parseInt and leaves priority at
                // 0.
                try { priority = Integer.parseInt(priost); }
                catch (Exception ignored) {}
                boolean important = (reader.readShort(astart + 4) & 1) > 0 ? true : false;

                Message msg = new Message();
                msg.messageId = title;
                msg.subtitle = subtitle;
                msg.detail = desc;
                msg.iconName = icon;
                msg.priority = priority;
                msg.important = important;
                msgl.add(msg);
            }
            // follow the link to the next announcement entry
            astart += 16;
            // An offset of 0 ends the list.
            astart = reader.readShort(astart);
        }
        return msgl;
    }
}
