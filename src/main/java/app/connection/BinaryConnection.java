/*
 * Reads one connection out of a binary timetable buffer held by a BinaryTimetableReader, addressed
 * by the connection index connOffset. The constructor resolves where the connection's payload
 * block starts and loads its announcements. It then builds one JourneySection per section,
 * choosing RailJourney or GisSection by a per-section entry value. Most getters read fixed-offset
 * fields from the reader on every call instead of caching them. Validity days come from either a
 * hex ServiceBits option or per-day bits. Two checksums are computed lazily, cached, and drive
 * equals and hashCode, while setCurrentIndex pushes a chosen day into the connection and its rail
 * sections.
 */
package app.connection;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import app.api.Connection;
import app.api.ConnectionMessage;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.api.Metric;
import app.api.OperatorInfo;
import app.api.RangeKey;
import app.api.TariffDetails;

import app.collections.Measure;
import app.collections.ValidityPeriod;

import app.format.EnumConverters;


/**
 * Binary implementation of Connection.
 */
public class BinaryConnection implements Connection {


    /**
     * Announcements read once in the constructor; getMessage and getMessageCount work on this
     * list.
     */
    public List<ConnectionMessage> messages;
    /**
     * Sections in buffer order, so entry i corresponds to section i passed to the section
     * constructors; filled once by the constructor.
     */
    public Vector<JourneySection> items;
    /**
     * Index of this connection, used as a multiplier into the 12-byte connection records and the
     * 2-byte per-connection pointer tables.
     */
    public int connOffset;
    /**
     * Absolute start of this connection's payload block, or 0 when the relatives array has no
     * entry for it, or headerOffset itself when that is not positive.
     */
    public int payloadOffset;
    public BinaryTimetableReader data;
    /**
     * -1 means no day has been chosen; getDepartureTime then searches the day bits for the first
     * operating day instead.
     */
    public int currentIndex = -1;
    /**
     * Cache for getMessageText; stays null until first computed.
     */
    public String normalChecksum = null;

    /**
     * Cache for getNote, filled on first call.
     */
    public String anydayChecksum = null;

    /**
     * All announcement and section objects are created here up front, so the reader must already
     * hold this connection's data when the constructor runs.
     */
    public BinaryConnection(BinaryTimetableReader data, int offset, EnumConverters context) {
        this.data = data;
        connOffset = offset;
        if (data.headerOffset > 0) {
            // --------- relatives array
            int relPtr = data.headerOffset + data.getRecordLength();
            // The relatives array sits directly after the header record and holds one 16-bit entry
            // per connection, so connOffset 3 reads the short at relPtr + 6; a nonzero entry is
            // relative to headerOffset.
            int relOffset = data.readShort(relPtr + (connOffset * 2));
            if (relOffset != 0) {
                // relative offset, get absolute
                payloadOffset = data.headerOffset + relOffset;
            } else {
                // no payload for this connection
                payloadOffset = 0;
            }
        } else {
            // With no positive header offset there is no relatives array to consult.
            payloadOffset = data.headerOffset;
        }
        messages = AnnouncementReader.readAnnouncements(data, connOffset, -1);
        items = new Vector<JourneySection>();
        // The loop bound re-reads the section count from the buffer, so items gets one entry per
        // section that the connection record declares.
        for (int i = 0; i < getSectionCount(); i++) {
            final int rawProdClass = data.getEntryValue(connOffset, i, 8);
            // Field 8 of the section entry picks the implementation: the value 2 builds a
            // RailJourney, any other value a GisSection.
            if (rawProdClass == 2) {
                items.add(new RailJourney(data, connOffset, i, payloadOffset, context));
            } else {
                items.add(new GisSection(data, connOffset, i, payloadOffset, context));
            }
        }
    }

    @Override
    public ConnectionMessage getMessage(int key) {
        // List.get throws IndexOutOfBoundsException for a key outside 0 to getMessageCount() - 1.
        return messages.get(key);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }


    @Override
    public int getSectionCount() {
        // Each connection has a 12-byte record starting at buffer offset 74, and the section count
        // is the short at byte 6 of it; for example, connOffset 2 reads offset 2*12+74+6 = 104.
        return data.readShort(connOffset * 12 + 74 + 6);
    }

    @Override
    public JourneySection getSection(int sectionKey) {
        // Returns the object built in the constructor, so a day set on rail sections through
        // setCurrentIndex is seen by callers.
        return items.get(sectionKey);
    }

    @Override
    public Metric getSectionList() {
        // Creates a new Measure on each call and reads nothing from the buffer.
        return new Measure();
    }


    @Override
    public Stop getDepartureStop() {
        // The departure stop is parsed from section 0.
        return StopRecord.parseDepartureStop(data, connOffset, 0, payloadOffset);
    }

    @Override
    public Stop getArrivalStop() {
        // The arrival stop is taken from the last section, index getSectionCount() - 1.
        return StopRecord.parseArrivalStop(data, connOffset, getSectionCount() - 1, payloadOffset);
    }

    /**
     * Builds the validity period from a begin day, an end day, a day bitmap string and a calendar
     * id; the bitmap stays null when the reader's list count is 0.
     */
    @Override
    public RangeKey getOperationDays() {
        int i, serviceRef, optPtr;
        int len = 0;
        StringBuffer schedBitText;
        DateTime beginDate = null;
        DateTime endDate = null;
        String scheduledBitMap = null;
        String calendarId;
        Hashtable ht;
        ht = data.getAttributes();
        if ((ht != null) && ht.containsKey("FPBegin")) {
            beginDate = DateTime.parseIso((String) ht.get("FPBegin"));
        }
        if ((ht != null) && ht.containsKey("FPEnd")) {
            endDate = DateTime.parseIso((String) ht.get("FPEnd"));
        }
        // Without FPBegin or FPEnd attributes, the range falls back to the reader's primary and
        // sequence counts taken as day numbers.
        if (beginDate == null) {
            beginDate = DateTime.fromDays(data.getPrimaryCount());
        }
        if (endDate == null) {
            endDate = DateTime.fromDays(data.getSeqCount());
        }
        // get calendar ID
        serviceRef = data.readShort(connOffset * 12 + 74 + 0);
        // serviceRef is the short at byte 0 of the connection record; it is added to the table
        // start stored as an int at offset 32, and the short found there points at the calendar id
        // string.
        calendarId = data.readString(data.readShort(data.readInt(32) + serviceRef + 0));

        // The list count doubles as the start of a 2-byte-per-connection pointer table to option
        // records; the value 0 means there are no options.
        optPtr = data.getListCount();
        if (optPtr != 0) {
            optPtr = data.readShort(connOffset * 2 + optPtr);
            ht = data.readTable(optPtr);
            if (ht != null && ht.containsKey("ServiceBits")) {
                // convert hex to bit string
                String s = (String) ht.get("ServiceBits");
                int x, y, z;
                // Each hex digit expands to four characters, most significant bit first; for
                // example, "A3" becomes "10100011". A non-hex character makes parseInt throw
                // NumberFormatException.
                char[] bits = new char[s.length() * 4];
                for (x = 0; x < s.length(); x++) {
                    y = Integer.parseInt(String.valueOf(s.charAt(x)), 16);
                    String digitBits = Integer.toBinaryString(y);
                    while (digitBits.length() < 4) {
                        digitBits = "0" + digitBits;
                    }
                    for (z = 3; z >= 0; z--) {
                        bits[x * 4 + z] = digitBits.charAt(z);
                    }
                }

                // The bit string is cut to one character per day of the inclusive range; for
                // example, begin day 100 and end day 109 give len 10, so ServiceBits must supply
                // at least that many bits or substring throws.
                len = endDate.toDayNumber() - beginDate.toDayNumber() + 1;
                scheduledBitMap = new String(bits).substring(0, len);
            } else {
                schedBitText = new StringBuffer();
                // Without ServiceBits, the per-day bits from 0 up to seqCount - primaryCount
                // inclusive are written one character per day; for example, primary 100 and seq
                // 102 give three characters.
                for (i = 0; i <= data.getSeqCount() - data.getPrimaryCount(); i++) {
                    if (data.isBitSet(connOffset, i)) {
                        schedBitText.append('1');
                    } else {
                        schedBitText.append('0');
                    }
                }
                scheduledBitMap = schedBitText.toString();
            }
        }

        return new ValidityPeriod(beginDate, endDate, scheduledBitMap, calendarId);
    }


    @Override
    public int getTransferTime() {
        int transfer = 0;
        Hashtable ht = null;

        // Section index -1 reads the connection-level attributes; a missing HintCode or one that
        // is not an integer yields 0.
        ht = data.getEntryAttributes(connOffset, -1);
        if ((ht != null) && ht.containsKey("HintCode")) {
            try {
                transfer = Integer.parseInt((String) ht.get("HintCode"));
            } catch (Exception e) {
                transfer = 0;
            }
        }

        return transfer;
    }

    @Override
    public int getCrossingCount() {
        // The short at byte 8 of this connection's 12-byte record.
        return data.readShort(connOffset * 12 + 74 + 8);
    }

    @Override
    public int getDuration() {
        // The short at byte 10 of the connection record, returned as stored.
        return data.readShort(connOffset * 12 + 74 + 10);
    }


    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        TalnolorDataTypes.ChangeRating cr = TalnolorDataTypes.ChangeRating.NO_INFO;
        int rec1;
        // Payload fields are read only when the reader reports closed; otherwise the result is
        // NO_INFO.
        if (data.isClosed()) {
            rec1 = data.readInt(payloadOffset + 8);
            // The low three bits of the int at payload + 8 select the rating; for example, 0x0D &
            // 7 = 5 gives GUARANTEED, while 0, 3, 6 and 7 fall through to NO_INFO.
            switch (rec1 & 7) {
                case 5:
                    cr = TalnolorDataTypes.ChangeRating.GUARANTEED;
                    break;
                case 4:
                    cr = TalnolorDataTypes.ChangeRating.REACHABLE;
                    break;
                case 2:
                    cr = TalnolorDataTypes.ChangeRating.UNLIKELY;
                    break;
                case 1:
                    cr = TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
                    break;
                default:
                    cr = TalnolorDataTypes.ChangeRating.NO_INFO;
            }
        }
        return cr;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        TalnolorDataTypes.ProblemState ps = TalnolorDataTypes.ProblemState.INTIME;
        int rec1;
        if (data.isClosed()) {
            rec1 = data.readInt(payloadOffset + 0);
            // The low byte of the int at payload + 0 is used; 2 and 4 both give CANCEL, and any
            // value other than 1, 2 or 4 counts as in time. For example, 0x0201 & 0xff = 1 gives
            // TOOLATE.
            switch (rec1 & 0xff) {
                case 1:
                    ps = TalnolorDataTypes.ProblemState.TOOLATE;
                    break;
                case 2:
                    ps = TalnolorDataTypes.ProblemState.CANCEL;
                    break;
                case 4:
                    ps = TalnolorDataTypes.ProblemState.CANCEL;
                    break;
                default:
                    ps = TalnolorDataTypes.ProblemState.INTIME;
            }
        } else {
            // Keine Info
            ps = TalnolorDataTypes.ProblemState.INTIME;
        }
        return ps;
    }

    @Override
    public OperatorInfo getOperatorInfo() {
        return null;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        TalnolorDataTypes.Alternatives alt = TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
        int rec1;

        if (data.isClosed()) {
            rec1 = data.readInt(payloadOffset + 0);
            // Uses the second byte of the same int that getProblemState reads; for example, 0x0201
            // & 0xff00 = 512 gives IS_ALTERNATIVE, while 0x0300 matches neither case.
            switch (rec1 & 0xff00) {
                case 256:
                    // Alternativen
                    alt = TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
                    break;
                case 512:
                    // Alternativen
                    alt = TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;
                    break;
                default:
                    // keine Info
                    alt = TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
            }
        }
        return alt;
    }

    @Override
    public DateTime getDepartureTime() {
        int firstDate = 0;
        int numDates = 0;
        // With no day chosen, the first set day bit counted from primaryCount is the departure
        // day; for example, primary 100 with the first set bit at cursor 3 gives day 103, and no
        // set bit returns null.
        if (currentIndex == -1) {
            firstDate = data.getPrimaryCount();
            numDates = data.getSeqCount() - firstDate + 1;
            int cursor;
            for (cursor = 0; cursor < numDates; cursor++) {
                if (data.isBitSet(connOffset, cursor)) {
                    break;
                }
            }
            if (cursor >= numDates) {
                return null;
            }
            return DateTime.fromDays(firstDate + cursor);
        } else {
            // A chosen index is used directly as the day number, with no primaryCount added.
            return DateTime.fromDays(currentIndex);
        }

    }


    @Override
    public boolean isBookable() {
        int optPtr;

        // Bookable only when this connection's option table holds HighPriorityAttr equal to "1";
        // with no option table the result is false.
        optPtr = data.getListCount();
        if (optPtr == 0) {
            return false;
        }
        optPtr = data.readShort(connOffset * 2 + optPtr);
        if ("1".equals(data.lookupValue(optPtr, "HighPriorityAttr"))) {
            return true;
        }
        return false;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        JourneySection jrn;
        TalnolorDataTypes.SubscriptionState subState = TalnolorDataTypes.SubscriptionState.NO;
        int trn;
        int n = getSectionCount();
        int suggest = 0;
        int subscribe = 0;

        // suggest counts ExtendedJourney sections and subscribe counts sections that report
        // subscribable. Zero subscribable gives NO, equal counts give YES, and anything else gives
        // PARTIAL; for example, 2 extended and 2 subscribable sections give YES.
        for (trn = 0; trn < n; trn++) {
            jrn = getSection(trn);

            if (jrn instanceof ExtendedJourney) {
                suggest++;
            }

            if (jrn.isSubscribable()) {
                subscribe++;
            }
        }
        if (subscribe == 0) {
            subState = TalnolorDataTypes.SubscriptionState.NO;
        } else if (subscribe == suggest) {
            subState = TalnolorDataTypes.SubscriptionState.YES;
        } else {
            subState = TalnolorDataTypes.SubscriptionState.PARTIAL;
        }
        return subState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Connection)) {
            return false;
        }
        // Equality rests on the NORMAL checksum, computed and cached on first use, so any
        // Connection with the same checksum text is equal; a null checksum falls back to identity.
        if (getMessageText() != null) {
            return getMessageText().equals(((Connection) o).getMessageText());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the same checksum text.
        String text = getMessageText();
        if (text != null) {
            return text.hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * Stores the chosen day and copies it into cachedIndex of each RailJourney section; GisSection
     * items are left as they are.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (JourneySection game : items) {
            if (game instanceof RailJourney) {
                ((RailJourney) game).cachedIndex = index;
            }
        }
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getConnectionGisType() {
        String routingType = null;
        Hashtable ht;
        boolean hasBike = false;
        boolean hasCar = false;
        // A lone individual section is classified by its GisRoutingType alone; a missing attribute
        // or any other value gives UNKNOWN.
        if (getSectionCount() == 1 && getSection(0) instanceof IndividualSection) {
            ht = data.getEntryAttributes(connOffset, 0);
            if (ht != null && ht.containsKey("GisRoutingType")) {
                routingType = (String) ht.get("GisRoutingType");
                if (routingType.equals("FOOT")) {
                    return TalnolorDataTypes.ConnectionGisType.WALKONLY;
                }
                if (routingType.equals("BIKE")) {
                    return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
                }
                if (routingType.equals("CAR")) {
                    return TalnolorDataTypes.ConnectionGisType.CARONLY;
                }
            }
            return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
        }
        if (!(getSection(0) instanceof IndividualSection) && !(getSection(getSectionCount() - 1) instanceof IndividualSection)) {
            // no first and last leg
            return TalnolorDataTypes.ConnectionGisType.WITHWALK;
        }
        // Otherwise only the first and last sections' routing types are checked, and CAR or P+R at
        // either end wins over BIKE; for example, BIKE first and P+R last gives WITHCAR.
        ht = data.getEntryAttributes(connOffset, 0);
        if (ht != null && ht.containsKey("GisRoutingType")) {
            routingType = (String) ht.get("GisRoutingType");
            if (routingType.equals("BIKE")) {
                hasBike = true;
            } else if (routingType.equals("CAR") || routingType.equals("P+R")) {
                hasCar = true;
            }
        }
        ht = data.getEntryAttributes(connOffset, getSectionCount() - 1);
        if (ht != null && ht.containsKey("GisRoutingType")) {
            routingType = (String) ht.get("GisRoutingType");
            if (routingType.equals("BIKE")) {
                hasBike = true;
            } else if (routingType.equals("CAR") || routingType.equals("P+R")) {
                hasCar = true;
            }
        }
        if (hasCar) {
            return TalnolorDataTypes.ConnectionGisType.WITHCAR;
        }
        if (hasBike) {
            return TalnolorDataTypes.ConnectionGisType.WITHBIKE;
        }
        return TalnolorDataTypes.ConnectionGisType.WITHWALK;
    }

    @Override
    public String getNote() {
        // The value is computed on the first call and cached; a null checksum result is recomputed
        // on every call.
        if (anydayChecksum != null) {
            return anydayChecksum;
        }
        anydayChecksum = ConnectionUtils.checksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
        return anydayChecksum;
    }

    @Override
    public String getMessageText() {
        if (normalChecksum != null) {
            return normalChecksum;
        }
        // equals and hashCode call this method, so the checksum may be computed here during a
        // comparison before anyone asks for it.
        normalChecksum = ConnectionUtils.checksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        return normalChecksum;
    }

    @Override
    public String getId() {
        int optPtr;
        optPtr = data.getListCount();
        if (optPtr == 0) {
            return null;
        }
        // Uses the same per-connection option pointer as isBookable and getOperationDays; with no
        // option table the result is null.
        optPtr = data.readShort(connOffset * 2 + optPtr);
        return data.lookupValue(optPtr, "ConnectionId");
    }

    @Override
    public int getFirstSectionIndex() {
        if (data.isClosed()) {
            // The short at payload + 4, where 65535 (0xFFFF) maps to -1, the same value returned
            // when the reader is not closed.
            int index = data.readShort(payloadOffset + 4);
            if (index == 65535) {
                return -1;
            } else {
                return index;
            }
        } else {
            return -1;
        }
    }

    @Override
    public boolean isFlexible() {
        return false;
    }

    @Override
    public int getChangeCount() {
        return -1;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public boolean hasBike(){
        return false;
    }


    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return TalnolorDataTypes.ConnectionErrorType.OK;
    }

    @Override
    public TariffDetails getTariff() {
        return null;
    }

    /**
     * The argument is discarded, so getTariff keeps returning null.
     */
    @Override
    public void setTariff(TariffDetails tariff) {}

    @Override
    public String getReconstructionKey() {
        return null;
    }
}
