/*
 * Lists the connections stored in a binary timetable and finds those running near a requested
 * time, either forward from a departure or backward to an arrival. The constructor builds one
 * BinaryConnection per stored entry and skips an optional via entry. For types 3 and 4 it sorts
 * the entries by arrival time of day, which also puts the search into backward mode. search
 * chooses a result cap and calls findConnections, which walks the entries cyclically from the
 * first matching time, moves a day forward or back on each wrap, and keeps only entries whose
 * service bit is set for that day. Matches go to result, and currentIndex is set to its length.
 */
package app.connection;

import java.util.Vector;

import app.api.DateTime;

import app.format.EnumConverters;

public final class ConnectionSearch2 {
    public final EnumConverters listener;
    public BinaryConnection[] items;
    public BinaryConnection[] result;
    public int currentIndex = -1;
    public int count;
    public int baseTime;
    public BinaryTimetableReader reader;
    public boolean ascending = true;
    public boolean extended = false;
    public int type = 0;
    public int endTime;

    public ConnectionSearch2(
            BinaryTimetableReader reader,
            int type,
            EnumConverters listener) {
        this.type = type;
        this.reader = reader;
        // baseTime and endTime bound the day range of the bit fields, where cycle 0 is day
        // baseTime.
        baseTime = reader.getPrimaryCount();
        endTime = reader.getSeqCount();
        count = reader.readShort(30);
        this.listener = listener;
        // Bit 1 of the flags int at byte 66 turns on extended mode, which raises the result cap in
        // search from 3 to 50.
        if ((reader.readInt(66) & 2) == 2) {
            extended = true;
        }

        int via = -1;
        int tableOffset = reader.readInt(70);
        if (tableOffset != 0) {
            if (reader.readInt(tableOffset + 0) >= 32) {
                via = reader.readShort(tableOffset + 30);
            }
            // 65535 is the stored marker for no via entry.
            if (via == 65535) {
                via = -1;
            }
        }
        
        if (via != -1) {
            new BinaryConnection(reader, via, listener);
            count -= 1;
        }
        items = new BinaryConnection[count];

        // the entry at index "via" is left out of the list
        int i = 0; int j = 0;
        while (i < count) {
            // Indices map from i to j with j skipping via: with via = 2, items 0, 1 and 2 come
            // from entries 0, 1 and 3.
            if (j == via) j += 1;
            items[i] = new BinaryConnection(reader, j, listener);
            i += 1; j += 1;
        }
    

        if (type == 3 || type == 4) {
           ascending = false;
        }

        // Bubble sort on arrival time modulo 2400 that stops once a pass makes no swap; an arrival
        // of 2530 therefore sorts as 130.
        if (!ascending) {
            for (int i3 = 0; i3 < count - 1; i3 += 1) {
                boolean zero = true;
                for (int i2 = 0; i2 < count - 1 - i3; i2 += 1) {
                    if (((StopRecord)items[i2 + 0].getArrivalStop()).arrivalTime % 2400 >
                            ((StopRecord)items[i2 + 1].getArrivalStop()).arrivalTime % 2400) {
                        BinaryConnection nbc = items[i2 + 0];
                        items[i2 + 0] = items[i2 + 1];
                        items[i2 + 1] = nbc;
                        zero = false;
                    }
                }
                if (zero) {
                    break;
                }
            }
        }
    }

    public DateTime computeEarliest() {
        long earliest = 0;
        for (int i = 0; i < items.length; i += 1) {
            int dayLead = 0;
            // Finds the first day offset whose bit is set, stopping at endTime - baseTime if none
            // is; forward mode then uses the departure time and backward mode the arrival time.
            while (!reader.isBitSet(items[i].connOffset, dayLead) && dayLead < endTime - baseTime) {
                dayLead += 1;
            }
            DateTime dt;
            if (ascending) {
                dt = DateTime.fromDateAndTime(dayLead + baseTime, ((StopRecord)items[i].getDepartureStop()).departureTime);
            } else {
                dt = DateTime.fromDateAndTime(dayLead + baseTime, ((StopRecord)items[i].getArrivalStop()).arrivalTime);
            }
            // earliest stays 0 until the first item is seen, so an empty list yields a DateTime at
            // millis 0.
            if (earliest == 0 || dt.getMillis() < earliest) {
                earliest = dt.getMillis();
            }
        }
        DateTime earliest2 = new DateTime();
        earliest2.setMillis(earliest);
        return earliest2;
    }

    public DateTime computeLatest() {
        long latest = 0;
        for (int i = 0; i < items.length; i += 1) {
            int dayLead = endTime - baseTime;
            // Scans days downward from the last one to find the latest running day, stopping at
            // offset 0.
            while (!reader.isBitSet(items[i].connOffset, dayLead) && dayLead != 0) {
                dayLead -= 1;
            }
            DateTime dt;
            if (ascending) {
                dt = DateTime.fromDateAndTime(dayLead + baseTime, ((StopRecord)items[i].getDepartureStop()).departureTime);
            } else {
                dt = DateTime.fromDateAndTime(dayLead + baseTime, ((StopRecord)items[i].getArrivalStop()).arrivalTime);
            }
            if (dt.getMillis() > latest) {
                latest = dt.getMillis();
            }
        }
        DateTime latest2 = new DateTime();
        latest2.setMillis(latest);
        return latest2;
    }

    public boolean search(DateTime datetime) {
        int count;
        if (extended) {
            count = 50;
        } else {
            count = 3;
        }
        if (ascending) {
            return findConnections(datetime, null, count);
        } else {
            return findConnections(null, datetime, count);
        }
    }

    public final synchronized boolean findConnections(
                                    DateTime startTime,
                                    DateTime endTime,
                                    int max) {
        // With no entries the result is empty, and false is returned before any time is read.
        if (count == 0) {
            result = new BinaryConnection[0];
            currentIndex = 0;
            return false;
        }
        
        DateTime startBase = null;
        DateTime endBase = null;
        
        // Types 3 and 1 ignore the passed times and the cap, and search the whole span between the
        // earliest and latest running dates.
        if (type == 3 || type == 1) {
            startBase = computeEarliest();
            endBase = computeLatest();
            max = -1;
        } else {
            startBase = startTime;
            endBase = endTime;
        }
        // only a forward search replaces missing bounds by a fresh DateTime
        if (ascending) {
            startTime = startBase != null ? startBase : new DateTime();
            endTime = endBase != null ? endBase : new DateTime();
        } else {
            // Backward mode swaps the bounds, so startTime becomes the arrival limit that the walk
            // starts from.
            startTime = endBase;
            endTime = startBase;
        }

        int fst = startTime.getTimeOfDay();
        int fdn = startTime.getDay();

        int ep; int day; int time;
        if (ascending) {
            ep = 0;
            // Picks the first entry departing at or after the requested time of day; if none does,
            // the walk starts at entry 0 on the next day.
            while (true) {
                if (ep >= count) {
                    ep = -1;
                    break;
                }
                if (((StopRecord)items[ep].getDepartureStop()).departureTime >= fst) {
                    break;
                }
                ep = ep + 1;
            }
            day = fdn;
            if (ep == -1) {
                day += 1;
                ep = 0;
            }
            time = ((StopRecord)items[ep].getDepartureStop()).departureTime;
        } else {
            ep = count;
            // Picks the last entry arriving at or before the requested time of day; if none does,
            // the walk starts at the last entry on the previous day.
            for (int i = count - 1; i >= 0; i -= 1) {
                if (((StopRecord)items[i].getArrivalStop()).arrivalTime % 2400 <= fst) {
                    ep = i;
                    break;
                }
            }
            day = fdn;
            if (ep == count) {
                day -= 1;
                ep = count - 1;
            }
            time = ((StopRecord)items[ep].getArrivalStop()).arrivalTime % 2400;
        }

        DateTime dt = DateTime.fromDateAndTime(day, time);
        int cat;
        Vector results = new Vector();
        int prevDay; int prevTime;

        if (ascending) {
            prevTime = -1;
            prevDay = -1;

            // Continues while under the cap (a negative cap means no cap) and either within 2880
            // minutes of the start or up to endTime, or while the next step repeats the previous
            // day and time.
            while ((max < 0 || results.size() < max)
                    && (dt.getMinutes() <= startTime.getMinutes() + 2880
                        || endTime != null && dt.getMinutes() <= endTime.getMinutes()
                        || prevDay == day && prevTime == time)) {

                // Each match is a new BinaryConnection placed on the day it runs.
                if (reader.isBitSet(items[ep].connOffset, day - baseTime)) {
                    BinaryConnection i = new BinaryConnection(reader,
                                          items[ep].connOffset,
                                          listener);
                    i.setCurrentIndex(day);
                    results.addElement(i);
                }

                ep += 1;
                int nextDay = day;
                // Stepping past the last entry wraps to entry 0 on the next day.
                if (ep == count) {
                    nextDay = day + 1;
                    ep = 0;
                }
                int nextTime = ((StopRecord)items[ep].getDepartureStop()).departureTime;
                dt = DateTime.fromDateAndTime(nextDay, nextTime);
                prevDay = day;
                day = nextDay;
                prevTime = time;
                time = nextTime;
            }
        } else {
            prevDay = -1;
            prevTime = -1;

            while (results.size() < max && dt.getMinutes() >= startTime.getMinutes() - 2880
                    || endTime != null && dt.getMinutes() >= endTime.getMinutes()
                    || prevDay == day && prevTime == time) {

                // arrival times beyond 2400 belong to a connection that started on an earlier day
                cat = ((StopRecord)items[ep].getArrivalStop()).arrivalTime / 2400;
                // For an arrival of 2630, cat is 1, so the bit for the previous day is tested and
                // the connection is tagged with that day.
                if (reader.isBitSet(items[ep].connOffset, (day - cat) - baseTime)) {
                    BinaryConnection i = new BinaryConnection(reader,
                        items[ep].connOffset, listener);
                    i.setCurrentIndex(day - cat);
                    // Inserting at the front keeps results that are found backward in
                    // chronological order.
                    results.insertElementAt(i, 0);
                }

                ep -= 1;
                int nextDay = day;
                if (ep == -1) {
                    ep = count - 1;
                    nextDay = day - 1;
                }
                int nextTime = ((StopRecord)items[ep].getArrivalStop()).arrivalTime % 2400;
                dt = DateTime.fromDateAndTime(nextDay, nextTime);

                prevTime = time;
                time = nextTime;
                prevDay = day;
                day = nextDay;
            }
        }
        
        result = new BinaryConnection[results.size()];
        results.copyInto(result);
        // currentIndex is left at the end of the result array.
        currentIndex = result.length;
        
        return results.size() != 0;
    }

}
