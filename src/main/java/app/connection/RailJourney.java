/*
 * Represents one scheduled vehicle section of a journey, read from a shared BinaryTimetableReader
 * buffer and addressed by journey index, section index and a record offset. Text fields come from
 * the section's attribute table through readAttribute, or from string references in the 20-byte
 * section entry through readString. Stops, times, tracks and status bits are decoded from several
 * tables on each call. getStop combines the stop table, the per-stop time rows and getLegCount to
 * give departure, intermediate and arrival stops. Loading runs through TaskFactory tasks;
 * StopSequenceCallback records the outcome in stopSequenceLoaded before passing it on, and
 * setResult stores the result that isLoaded tests.
 */
package app.connection;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.ConnectionUtils;
import app.api.DataHolder;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.api.LineInfo;
import app.api.LineStyleData;
import app.api.NamedItem;
import app.api.RangeKey;
import app.api.RouteDescriptor;
import app.api.TripResult;
import app.collections.JourneyHandleImpl;
import app.collections.Operator;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.format.EnumConverters;
import app.loader.TaskFactory;
import app.reload.ReloadCallback;

public class RailJourney implements ExtendedJourney
{

    /**
     * Record offset handed to StopRecord and added to the stop offset to locate this section's
     * status word, first time row and intermediate-stop count.
     */
    public int offset;
    public int journeyIndex;
    public int sectionIndex;
    public final EnumConverters iconResolver;
    public BinaryTimetableReader data;
    public List<ConnectionMessage> messages;
    public JourneyDetails allStops;
    /**
     * Set only by StopSequenceCallback: true after a successful stop-sequence load, false after a
     * failed one.
     */
    public boolean stopSequenceLoaded = false;
    public TripResult overview;
    public DataHolder extra;
    /**
     * -1 makes getDepartureTime search the journey's day bits; any other value is used directly as
     * the day number.
     */
    public int cachedIndex = -1;

    public RailJourney(BinaryTimetableReader data, int connectionIndex, int sectionIndex, int offset, EnumConverters iconResolver)
    {
        this.data = data;
        this.journeyIndex = connectionIndex;
        this.sectionIndex = sectionIndex;
        this.offset = offset;
        this.iconResolver = iconResolver;

        messages = AnnouncementReader.readAnnouncements(data, connectionIndex, sectionIndex);
    }

    /**
     * Trims the text and removes the first matching prefix "Dir. " or "nach ", once and without
     * trimming again: "  nach Nord " gives "Nord", but "Dir.  X" gives " X". Null stays null.
     */
    public static String stripDirection(String direction)
    {
        if (direction == null)
        {
            return null;
        }

        String candidates[] = new String[] { "Dir. ", "nach " };

        String force = direction.trim();
        for (String candidate : candidates)
        {
            if (force.startsWith(candidate))
            {
                return force.substring(candidate.length());
            }
        }
        return force;
    }

    public void setResult(TripResult langRes)
    {
        overview = langRes;
    }

    public String getJourneyNumber()
    {
        return readAttribute("Number");
    }

    public JourneyPropertyList<String> getNotes()
    {
        PropertyList<String> propertyList = new PropertyList<>();
        propertyList.addProperty(getJourneyNumber());
        return propertyList;
    }

    /**
     * Returns the trimmed value, or "" when the attributes, the key or a non-blank value are
     * missing, so callers such as getIcon can call length() on the result.
     */
    public final String readAttribute(String name)
    {
        Hashtable<String, String> attrs = data.getEntryAttributes(journeyIndex, sectionIndex);
        if (attrs != null)
        {
            String attr = attrs.get(name);
            if (attr != null && (!attr.trim().equals("")))
            {
                return attr.trim();
            }
        }
        return "";
    }

    /**
     * Index 0 and getLegCount() - 1 are the end stops parsed by StopRecord; each index between is
     * an intermediate stop shifted down by one, so with 5 legs indexes 1 to 3 read intermediate
     * entries 0 to 2. When the record stride is not positive there are 2 legs and index 1 is the
     * arrival.
     */
    public Stop getStop(int idx)
    {
        if (idx == 0) // First stop
        {
            return StopRecord.parseDepartureStop(data, journeyIndex, sectionIndex, offset);
        }

        if (idx == getLegCount() - 1) // Last stop
        {
            return StopRecord.parseArrivalStop(data, journeyIndex, sectionIndex, offset);
        }

        // Intermediate entries count from 0 after the departure stop; the comparison with
        // getLegCount must run before this shift.
        idx--;
        // Stop table entries are 14 bytes from the position held at header 54: a name string
        // reference at 0, a stop number int at 2 and two coordinate ints at 6 and 10. This local
        // offset shadows the field, which is why this.offset is written out below.
        int offset = data.getIndexValue(this.offset, sectionIndex, idx) * 14 + data.readInt(54);
        String name = data.readString(data.readShort(offset + 0));
        int number = data.readInt(data.getIndexValue(this.offset, sectionIndex, idx) * 14 + data.readInt(54) + 2);
        offset = data.getIndexValue(this.offset, sectionIndex, idx) * 14 + data.readInt(54);
        int[] coords = new int[2];
        coords[0] = data.readInt(offset + 6);
        coords[1] = data.readInt(offset + 10);

        int j = data.getStopOffset() + this.offset;
        // The short at +12 of this section's status record is the section's first time row; idx
        // then selects the row of this intermediate stop.
        offset = data.readShort(j + data.getRecordCount() * sectionIndex + 12) + idx;
        // Each time row has a planned block at 0 and a realtime block at 12, each holding
        // departure time at 0, arrival time at 2, departure track reference at 4 and arrival track
        // reference at 6.
        String departurePlannedTrack = data.readString(data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 0 + 4));
        String departureTrack = data.readString(data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 12 + 4));
        String arrivalPlannedTrack = data.readString(data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 0 + 6));
        String arrivalTrack = data.readString(data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 12 + 6));

        boolean approxDelay = false;
        // One "approxDelay" attribute of the section marks both the arrival and the departure of
        // every intermediate stop.
        Hashtable<String, String> attributes = data.getEntryAttributes(journeyIndex, sectionIndex);
        if (attributes != null)
        {
            String v = attributes.get("approxDelay");
            approxDelay = "1".equals(v);
        }

        int arrivalTime = data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 0 + 2);
        // 65535 in a time short means no time and becomes -1.
        if (arrivalTime == 65535)
        {
            arrivalTime = -1;
        }
        int rtArrivalTime = data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 12 + 2);
        // Realtime times are kept only when data.isClosed() is true; otherwise they are -1, like a
        // missing time.
        if ((!data.isClosed()) || (rtArrivalTime == 65535))
        {
            rtArrivalTime = -1;
        }

        int departureTime = data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 0 + 0);
        if (departureTime == 65535)
        {
            departureTime = -1;
        }
        int rtDepartureTime = data.readShort(data.getBaseOffset() + offset * data.getRecordStride() + 12 + 0);
        if ((!data.isClosed()) || (rtDepartureTime == 65535))
        {
            rtDepartureTime = -1;
        }

        StopRecord stopRecord = new StopRecord(name, number, coords[0], coords[1]);
        stopRecord.arrivalApproxDelay = approxDelay;
        stopRecord.arrivalPlatform = new Platform(StopRecord.stripPlatformPrefix(arrivalPlannedTrack));
        // A platform change needs closed data, a realtime track other than "---" and a difference
        // from the planned track; the platform stored is still the planned one.
        stopRecord.arrivalPlatformChange = data.isClosed() && (!"---".equals(arrivalTrack)) && (!arrivalTrack.equals(arrivalPlannedTrack));
        stopRecord.rtArrivalTime = rtArrivalTime;
        stopRecord.arrivalTime = arrivalTime;
        stopRecord.departureApproxDelay = approxDelay;
        stopRecord.departurePlatform = new Platform(StopRecord.stripPlatformPrefix(departurePlannedTrack));
        stopRecord.departurePlatformChange = data.isClosed() && (!"---".equals(departureTrack)) && (!departureTrack.equals(departurePlannedTrack));
        stopRecord.rtDepartureTime = rtDepartureTime;
        stopRecord.departureTime = departureTime;

        return stopRecord;
    }

    @Override
    public boolean isLoaded()
    {
        return overview != null;
    }

    /**
     * The warnings list holds only the section name.
     */
    public JourneyPropertyList<String> getWarnings()
    {
        PropertyList<String> l = new PropertyList<>();
        l.addProperty(getName());
        return l;
    }

    /**
     * Contains the destination when there is one, otherwise it is empty.
     */
    @Override
    public JourneyPropertyList<String> getInfos()
    {
        PropertyList<String> list = new PropertyList<>();

        String dest = getDestination();
        if (dest != null)
        {
            PropertyValue<String> prop = new PropertyValue<>(dest);
            list.properties.add(prop);
        }

        return list;
    }

    @Override
    public Stop getArrivalStop()
    {
        return StopRecord.parseArrivalStop(data, journeyIndex, sectionIndex, offset);
    }

    /**
     * Same DDHHMM packing as the other sections: 2890 minutes is 48 h 10 min, giving ((2 * 100) +
     * 0) * 100 + 10 = 20010.
     */
    @Override
    public int getDuration()
    {
        int diff = ConnectionUtils
                .minutesBetween(data.getEntryValue(journeyIndex, sectionIndex, 4),
                                data.getEntryValue(journeyIndex, sectionIndex, 0));

        int hours = diff / 60;
        int minutes = diff % 60;
        return ((hours / 24) * 100 + (hours % 24)) * 100 + minutes;
    }

    @Override
    public Stop getDepartureStop()
    {
        return StopRecord.parseDepartureStop(data, journeyIndex, sectionIndex, offset);
    }

    /**
     * True when the buffer has per-stop time rows (positive record stride); the same test makes
     * getLegCount fall back to 2.
     */
    @Override
    public boolean isExpanded()
    {
        return this.data.getRecordStride() > 0;
    }

    @Override
    public String getAdminCode()
    {
        Hashtable<String, String> attributes = data.getEntryAttributes(journeyIndex, sectionIndex);
        if (attributes != null)
        {
            return attributes.get("AdminCode");
        }
        return null;
    }

    @Override
    public JourneyDetails getAllStops()
    {
        return allStops;
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes()
    {
        return new AttributeList(data, journeyIndex, sectionIndex);
    }

    public String getCategory()
    {
        return readAttribute("Category");
    }

    /**
     * With the extended format the "Direction" value comes from the lookup at entry 16, otherwise
     * from section string 16. Either way the "Dir. " or "nach " prefix is removed and "---" is
     * returned as null.
     */
    @Override
    public String getDestination()
    {
        String direction = null;
        if (data.hasExtendedFormat())
        {
            int categoryOffset = data.getEntryValue(journeyIndex, sectionIndex, 16);
            direction = RailJourney.stripDirection(data.lookupValue(categoryOffset, "Direction"));
        }
        else if (readString(16) != null)
        {
            direction = RailJourney.stripDirection(readString(16).trim());
        }

        return "---".equals(direction) ? null : direction;
    }

    @Override
    public LineDescriptor getDetailStyle()
    {
        return getOverviewStyle();
    }

    /**
     * The handle carries only the departure stop and date; getDepartureTime gives null when no
     * valid day exists.
     */
    @Override
    public JourneyHandle getHandle()
    {
        return new JourneyHandleImpl(JourneyHandle.Source.UNKNOWN, null, getDepartureStop(), getDepartureTime());
    }

    /**
     * An "Icon" attribute overrides the resolver's choice. The label falls back from line number
     * to category to name; readAttribute returns "" rather than null, so the length checks never
     * meet null.
     */
    @Override
    public RouteDescriptor getIcon()
    {
        Hashtable<String, String> sectionAttrs = data.getEntryAttributes(journeyIndex, sectionIndex);
        String icon;
        if (sectionAttrs != null && sectionAttrs.containsKey("Icon"))
        {
            icon = sectionAttrs.get("Icon");
        }
        else
        {
            icon = iconResolver.iconFor(this);
        }

        String lineNumber = getLineNumber();
        if (lineNumber.length() == 0)
        {
            lineNumber = getCategory();
        }
        if (lineNumber.length() == 0)
        {
            lineNumber = getName();
        }
        return new LineStyleData(icon, lineNumber, getName());
    }

    @Override
    public List<String> getImageUrls()
    {
        return Collections.emptyList();
    }

    public String getLineNumber()
    {
      return readAttribute("Line");
    }

    @Override
    public String getLineNumberFromContext()
    {
        return getLineNumber();
    }

    @Override
    public ConnectionMessage getMessage(int i)
    {
        return messages.get(i);
    }

    @Override
    public int getMessageCount()
    {
        return messages.size();
    }

    /**
     * Reads section string 10 and deletes one space of the first double space until none remain,
     * so "IC   2041" becomes "IC 2041" after two passes; the result is trimmed at both ends.
     */
    public String getName()
    {
        StringBuilder builder = new StringBuilder(readString(10).trim());
        for (; ; )
        {
            int index = builder.toString().indexOf("  ");
            if (index == -1)
            {
                break;
            }
            builder.deleteCharAt(index);
        }
        return builder.toString().trim();
    }

    @Override
    public JourneyPropertyList<RangeKey> getOperationDays()
    {
        return new PropertyList<>();
    }

    /**
     * Null when the section has no attributes; otherwise an Operator whose name is null when
     * "Operator" is absent.
     */
    @Override
    public NamedItem getOperator()
    {
        Hashtable<String, String> attrs = data.getEntryAttributes(journeyIndex, sectionIndex);
        if (attrs != null)
        {
            return new Operator(attrs.get("Operator"), null);
        }
        return null;
    }

    @Override
    public LineDescriptor getOverviewStyle()
    {
        return (LineStyleData) getIcon();
    }

    /**
     * With closed data, bit 4 or 5 of the section's status int marks a cancellation: 0x10 or 0x20
     * gives CANCEL, while 0x0D stays INTIME. This is the same word whose low bits getChangeRating
     * reads. Without closed data the state is INTIME.
     */
    @Override
    public TalnolorDataTypes.ProblemState getProblemState()
    {
        TalnolorDataTypes.ProblemState state = TalnolorDataTypes.ProblemState.INTIME;

        if (data.isClosed())
        {
            int base = data.getStopOffset() + this.offset + this.sectionIndex * data.getRecordCount();
            int bits = data.readInt(base+0+8);

            if (((bits & (1 << 5)) == (1 << 5)) || ((bits & (1 << 4)) == (1 << 4)))
            {
                state = TalnolorDataTypes.ProblemState.CANCEL;
            }
        }
        return state;
    }

    /**
     * Only the extended format has a "Class" value; parseInt throws on a missing or non-numeric
     * value, the exception is swallowed and the result is 0.
     */
    @Override
    public int getProductClass()
    {
        if (data.hasExtendedFormat())
        {
            int categoryOffset = data.getEntryValue(journeyIndex, sectionIndex, 16);
            try
            {
                return Integer.parseInt(data.lookupValue(categoryOffset, "Class"));
            }
            catch (Exception e)
            {
                // ignore
            }
        }
        return 0;
    }

    @Override
    public String getShortName()
    {
        return getName();
    }

    @Override
    public boolean hasStopSequenceLoaded()
    {
        return stopSequenceLoaded;
    }

    /**
     * Scans the journey's day bits from day 0 up to seqCount - primaryCount inclusive and returns
     * the first set day plus primaryCount. With 100 and 110, days 0 to 10 are checked, and a first
     * set bit at day 3 gives day 103. No set bit gives null.
     */
    @Override
    public DateTime getDepartureTime()
    {
        if (cachedIndex == -1)
        {
            int firstDay = data.getPrimaryCount();
            int currentDate = firstDay;
            int lastDay = data.getSeqCount() - currentDate + 1;

            // Find first valid day for this journey
            int day;
            for (day = 0; day < lastDay && !data.isBitSet(journeyIndex, day); day++);

            if (day >= lastDay)
            {
                return null;
            }
            return DateTime.fromDays(currentDate + day);
        }

        // Return date
        return DateTime.fromDays(cachedIndex);
    }

    /**
     * Without time rows only the two end stops exist. Otherwise the count is the intermediate
     * count, a short at +14 of this section's status record, plus the two ends: 3 intermediates
     * give 5 legs.
     */
    @Override
    public int getLegCount()
    {
        if (data.getRecordStride() <= 0)
        {
            return 2;
        }
        int j = data.getStopOffset() + this.offset;
        return data.readShort(j + 14 + this.sectionIndex * this.data.getRecordCount()) + 2;
    }

    /**
     * Subscription is refused only when attribute "ABO" equals "no" in any letter case; missing
     * attributes or a missing key allow it.
     */
    @Override
    public boolean isSubscribable()
    {
        Hashtable<String, String> attributes = data.getEntryAttributes(journeyIndex, sectionIndex);
        if (attributes != null)
        {
            String allowABO = attributes.get("ABO");
            return allowABO == null || !allowABO.equalsIgnoreCase("no");
        }
        return true;
    }

    @Override
    public TripResult getResult()
    {
        return overview;
    }

    @Override
    public boolean isCancelled()
    {
        return getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    /**
     * The caller's callback is wrapped so that stopSequenceLoaded is updated before it runs.
     */
    @Override
    public void loadStopSequence(TaskFactory loader, LoadDataCallback callback)
    {
        loader.createJourneyTask(true, this, new StopSequenceCallback(callback)).execute();
    }

    /**
     * Reads the same status word as getProblemState. Low three bits 5, 4, 2 and 1 give GUARANTEED,
     * REACHABLE, UNLIKELY and IMPOSSIBLE; 0, 3, 6 and 7, or data that is not closed, give NO_INFO.
     */
    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating()
    {
        if (!data.isClosed())
        {
            return TalnolorDataTypes.ChangeRating.NO_INFO;
        }

        int base = this.offset + data.getStopOffset();
        int bits = data.readInt(base+this.sectionIndex*data.getRecordCount()+8);

        switch (bits & 7)
        {
            case 5:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            case 4:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 2:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 1:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            case 3:
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    /**
     * The int at 76 + journeyIndex * 12 locates the journey's section entries relative to 74. Each
     * entry is 20 bytes with string-reference shorts at the given offset, so journey 1, section 2,
     * field 10 reads the short at readInt(88) + 74 + 40 + 10.
     */
    public final String readString(int offset)
    {
        return data.readString(data.readShort(sectionIndex*20+(data.readInt(this.journeyIndex*12+74+2)+74)+offset));
    }

    public DataHolder getExtras()
    {
        return extra;
    }

    /**
     * Reports the journey as reloaded at once, without running a task.
     */
    public void reload(TaskFactory loader, ReloadCallback reloader)
    {
        reloader.onJourneyReloaded(this);
    }

    public void setExtras(DataHolder extras)
    {
        extra = extras;
    }

    /**
     * Wraps the whole journey in a new BinaryConnection and passes it, with this section's index,
     * this object and the callback, to a task that is started immediately.
     */
    @Override
    public void load(TaskFactory loader, LoadDataCallback callback)
    {
        BinaryConnection conn = new BinaryConnection(data, journeyIndex, iconResolver);
        loader.createTask(data, conn, sectionIndex, this, callback).execute();
    }

    @Override
    public boolean matchesFilter(boolean isFootPath)
    {
        return false;
    }

    @Override
    public String getId()
    {
        return null;
    }


    @Override
    public int getSubsectionCount()
    {
        return 0;
    }

    @Override
    public int getTransferCount() {
        return -1;
    }

    @Override
    public int getStopCount() {
        return -1;
    }

    @Override
    public int getPassengerCount() {
        return 0;
    }

    @Override
    public Journey getJourney(int i)
    {
        return null;
    }

    @Override
    public int getStopCount2() {
        return -1;
    }

    @Override
    public int getDistance() { return -1; }

    @Override
    public JourneyList getFrequency() {
        return null;
    }

    @Override
    public int getChangeCount() {
        return -1;
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public String getLineId() { return null; }

    @Override
    public GeoPoint getPosition() {
        return null;
    }

    @Override
    public boolean isAllStopsAvailable()
    {
        return true;
    }

    @Override
    public LineInfo getStatistics()
    {
        return null;
    }

    @Override
    public int getPlatformCount()
    {
        return -1;
    }

    @Override
    public int getLineCount()
    {
        return -1;
    }

    /**
     * Records each load result in the outer object's stopSequenceLoaded before forwarding it, so
     * hasStopSequenceLoaded already reflects the outcome when the delegate is called.
     */
    public class StopSequenceCallback implements LoadDataCallback
    {

        public LoadDataCallback delegate;

        public StopSequenceCallback(LoadDataCallback c)
        {
            delegate = c;
        }

        @Override
        public void onLoadingComplete()
        {
            stopSequenceLoaded = true;
            delegate.onLoadingComplete();
        }

        @Override
        public void onLoadingError(RequestError e)
        {
            stopSequenceLoaded = false;
            delegate.onLoadingError(e);
        }
    }

}
