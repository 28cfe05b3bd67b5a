/*
 * Presents one individual-transport section of a journey (walk, bike, car, transfer or deviation)
 * by reading fields straight out of a shared BinaryTimetableReader buffer. The buffer is addressed
 * by journey index, section index and a record offset. The constructor does the eager work: it
 * reads the announcements and, only for a first or last section of a walk, bike or car type,
 * builds the stop list and a one-route TripResult from the coordinate block. Most getters decode
 * on each call. SectionStop instances read 12-byte stop records that sit right behind the
 * coordinate block, whose position getPointsOffset derives from countPoints.
 */
package app.connection;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.ConnectionUtils;
import app.api.IndividualSection;
import app.api.LineDescriptor;
import app.api.LineStyleData;
import app.api.LocationSection;
import app.api.RouteDescriptor;
import app.api.Section2;
import app.api.Section;
import app.api.TripResult;
import app.collections.NamedSection;
import app.collections.PropertyList;
import app.format.EnumConverters;
import app.journey.ErrorMessages;
import app.loader.TaskFactory;

public class GisSection implements IndividualSection
{
    /**
     * Shared buffer that every getter reads from, including those of SectionStop; only messages,
     * stops and overview hold values taken from it.
     */
    public final BinaryTimetableReader data;
    public final int journeyIndex;
    public final int sectionIndex;
    /**
     * Record offset handed to StopRecord and added to the stop offset when getChangeRating locates
     * this section's status word.
     */
    public final int offset;
    public List<ConnectionMessage> messages;
    /**
     * Null unless the constructor took the first-or-last branch or setSections supplied a list;
     * isExpanded reports exactly this.
     */
    public Vector<Section> stops;
    public final EnumConverters iconResolver;
    /**
     * Null until built in the constructor or set by setResult, which is what isLoaded tests.
     */
    public TripResult overview;

    public GisSection(BinaryTimetableReader data, int connectionIndex, int sectionIndex, int offset, EnumConverters iconResolver)
    {
        this.data = data;
        this.journeyIndex = connectionIndex;
        this.sectionIndex = sectionIndex;
        this.offset = offset;
        this.iconResolver = iconResolver;

        messages = AnnouncementReader.readAnnouncements(data, connectionIndex, sectionIndex);

        // Only the first or last section of a walk, bike or car type gets stops and geometry here;
        // all other sections leave stops and overview null.
        if (isRealtime())
        {
            stops = new Vector<>();

            int numPoints = countPoints();
            // Bit 0 of the header int at 66 chooses between per-stop records behind the
            // coordinates and a single named place taken from entry string 12.
            if ((data.readInt(66) & 1) == 1)
            {
                // the stop entries follow the coordinate block
                int numStops = (data.readInt(66) & 1) == 1 && data.readInt(62) > 0
                        && data.getEntryValue(journeyIndex, sectionIndex, 14) > 0 ? data.readShort(getPointsOffset()) : 0;
                // numStops stays 0 when the header value at 62 or the section's block pointer
                // (entry 14) is not positive, so no record past the block is read then.
                for (int j = 0; j < numStops; j++)
                {
                    stops.add(new SectionStop(j));
                }
            }
            else
            {
                // Fallback without stop records: a non-empty name becomes one NamedSection, while
                // a null or empty name leaves the list empty.
                String name = data.getEntryString(connectionIndex, sectionIndex, 12);
                if (name != null && name.length() > 0)
                {
                    stops.add(new NamedSection(name));
                }
            }

            if (countPoints() != 0)
            {
                // coordinates:
                Vector<GeoPoint> coords = new Vector<>();
                int start = data.getEntryValue(journeyIndex, sectionIndex, 14);
                // Coordinates start 2 bytes past the point-count short, and each point takes 8
                // bytes: a latitude int, then a longitude int.
                int currOffset = start + data.readInt(62) + 2;

                for (int j = 0; j < numPoints; j++)
                {
                    int lat = data.readInt(currOffset);
                    currOffset += 4;
                    int lon = data.readInt(currOffset);
                    currOffset += 4;
                    // GeoPoint receives longitude first, the reverse of the stored order.
                    coords.add(new GeoPoint(lon, lat));
                }

                LineDescriptor overviewStyle = getOverviewStyle();
                TripResult.TripResultBuilder tripBuilder = new TripResult.TripResultBuilder();
                // The whole coordinate list becomes one route styled like the overview icon, so a
                // result built here has a single route.
                tripBuilder.addRoute(new Section2(coords, overviewStyle));

                overview = tripBuilder.build();
            }
        }
    }

    public void setResult(TripResult langRes)
    {
        overview = langRes;
    }

    public Vector<Section> getSections()
    {
        return stops;
    }

    public boolean isLoaded()
    {
        return overview != null;
    }

    public void setSections(Vector<Section> stops)
    {
        this.stops = stops;
    }

    /**
     * The point count is a short at the section's block pointer (entry 14) plus the header value
     * at 62; a zero header value means no coordinate block and yields 0 without reading the
     * pointer.
     */
    public final int countPoints()
    {
        if (data.readInt(62) == 0)
        {
            return 0;
        }
        int offset = data.getEntryValue(journeyIndex, sectionIndex, 14);
        return data.readShort(offset + data.readInt(62) + 0);
    }

    /**
     * Position of the stop-count short that follows the coordinates: block pointer plus header
     * value at 62, then 2 bytes for the point count and 8 per point, so with 3 points it sits 26
     * bytes past the point count.
     */
    public final int getPointsOffset()
    {
        int start = data.getEntryValue(journeyIndex, sectionIndex, 14);
        return start + data.readInt(62) + 2 + countPoints() * 8;
    }

    /**
     * The short at 80 + journeyIndex * 12 is the journey's section count. Because getType yields
     * only WALK, BIKE and CAR besides the three excluded kinds, this is true just for a first or
     * last section of those three types.
     */
    public boolean isRealtime()
    {
        int count = data.readShort(74 + (6 + journeyIndex * 12));
        return (sectionIndex == 0 || sectionIndex == count - 1) && (getType() != TalnolorDataTypes.IVGisType.TRANSFER) && (getType() != TalnolorDataTypes.IVGisType.DEVIATION) && (getType() != TalnolorDataTypes.IVGisType.UNKNOWN);
    }

    public Stop getArrivalStop()
    {
        return StopRecord.parseArrivalStop(data, journeyIndex, sectionIndex, offset);
    }

    /**
     * Minute difference between entry values 4 and 0, packed as decimal digits DDHHMM: 1530
     * minutes is 25 h 30 min, giving ((1 * 100) + 1) * 100 + 30 = 10130.
     */
    public int getDuration()
    {
        int diff = ConnectionUtils
                .minutesBetween(data.getEntryValue(journeyIndex, sectionIndex, 4),
                                data.getEntryValue(journeyIndex, sectionIndex, 0));

        int houres = diff / 60;
        int minutes = diff % 60;
        return ((houres / 24) * 100 + (houres % 24)) * 100 + minutes;
    }

    @Override
    public Stop getDepartureStop()
    {
        return StopRecord.parseDepartureStop(data, journeyIndex, sectionIndex, offset);
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes()
    {
        return new AttributeList(data, journeyIndex, sectionIndex);
    }

    @Override
    public String getCode()
    {
        return null;
    }

    @Override
    public LineDescriptor getDetailStyle()
    {
        return getOverviewStyle();
    }

    @Override
    public LocationSection getLocationSection()
    {
        return null;
    }

    /**
     * An "Icon" section attribute wins; otherwise the resolver maps the type name, falling back to
     * an empty string when it has no entry. Every path builds a LineStyleData, which the cast in
     * getOverviewStyle depends on.
     */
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
            icon = iconResolver.iconForType(getType().toString());
            if (icon == null)
            {
                icon = "";
            }
        }
        return new LineStyleData(icon, "", null, ErrorMessages.describe(this));
    }

    public ConnectionMessage getMessage(int i)
    {
        return messages.get(i);
    }

    public int getMessageCount()
    {
        return messages.size();
    }

    @Override
    public LineDescriptor getOverviewStyle()
    {
        return (LineStyleData) getIcon();
    }

    /**
     * Entry value 8 selects the kind. Value 1 is refined by the "GisRoutingType" attribute: CAR
     * and BIKE come from there, and any other or missing value falls back to WALK. Values 3 and 4
     * map to TRANSFER and DEVIATION; every other number maps to UNKNOWN.
     */
    public TalnolorDataTypes.IVGisType getType()
    {
        switch (data.getEntryValue(journeyIndex, sectionIndex, 8))
        {
            case 1:
                // Individual
                Hashtable<String, String> attrs = data.getEntryAttributes(journeyIndex, sectionIndex);
                if (attrs != null && attrs.containsKey("GisRoutingType"))
                {
                    switch (attrs.get("GisRoutingType"))
                    {
                        case "CAR": return TalnolorDataTypes.IVGisType.CAR;
                        case "BIKE": return TalnolorDataTypes.IVGisType.BIKE;
                    }
                }
                return TalnolorDataTypes.IVGisType.WALK;
            case 3:
                return TalnolorDataTypes.IVGisType.TRANSFER;
            case 4:
                return TalnolorDataTypes.IVGisType.DEVIATION;
            case 0:
            case 2:
            case 5:
                return TalnolorDataTypes.IVGisType.UNKNOWN;
            default:
                return TalnolorDataTypes.IVGisType.UNKNOWN;
        }
    }

    @Override
    public TripResult getResult()
    {
        return overview;
    }

    @Override
    public boolean isReachable()
    {
        return false;
    }

    /**
     * When data.isClosed() is false there is no rating. Otherwise the low three bits of the status
     * int at offset + stop offset + sectionIndex * record count + 8 decide: 1, 2, 4 and 5 give
     * IMPOSSIBLE, UNLIKELY, REACHABLE and GUARANTEED, so a word of 0x0D (low bits 5) gives
     * GUARANTEED; 0, 3, 6 and 7 give NO_INFO.
     */
    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating()
    {
        if (!data.isClosed())
        {
            return TalnolorDataTypes.ChangeRating.NO_INFO;
        }

        int base = offset + data.getStopOffset();
        int bits = data.readInt(base + data.getRecordCount() * sectionIndex + 8);

        switch (bits & 7)
        {
            case 1:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            case 2:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 4:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 5:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            case 3:
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    /**
     * True only when the section's "Hide" attribute is exactly "1"; missing attributes or any
     * other value give false.
     */
    @Override
    public boolean isExtended()
    {
        Hashtable<String, String> attrs = data.getEntryAttributes(journeyIndex, sectionIndex);
        if (attrs != null)
        {
            String hide = attrs.get("Hide");
            return hide != null && hide.equals("1");
        }
        return false;
    }

    /**
     * Reports an UNKNOWN loading error with an empty message at once; nothing is fetched, so
     * isLoaded stays as the constructor or setResult left it.
     */
    public void load(TaskFactory loader, LoadDataCallback callback)
    {
        callback.onLoadingError(new RequestError(RequestError.ErrorType.UNKNOWN, ""));
    }

    @Override
    public boolean matchesFilter(boolean isFootPath)
    {
        return false;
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
    public int getDistance() { return -1; }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public boolean isExpanded() { return stops != null; }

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
     * One 12-byte stop record after the stop-count short: offsets 0, 6 and 8 hold string
     * references for operator, name and direction, 2 holds the duration and 4 the value of
     * getType2. For index 2 the record starts 2 + 24 = 26 bytes past getPointsOffset().
     */
    public class SectionStop implements Section
    {
        public final int index;

        public SectionStop(int index)
        {
            this.index = index;
        }

        @Override
        public int getDuration() {
            return data.readShort(getPointsOffset()+2+12*index+2);
        }

        @Override
        public String getDirection() {
            String dir = data.readString(data.readShort(getPointsOffset()+2+12*index+8));
            // "---" marks an absent name or direction and is returned as null.
            return "---".equals(dir) ? null : dir;
        }

        @Override
        public JourneyPropertyList<Attribute> getAttributes()
        {
            return new PropertyList<>();
        }

        @Override
        public String getName() {
            String name = data.readString(data.readShort(getPointsOffset()+2+12*index+6));
            return "---".equals(name) ? null : name;
        }

        @Override
        public int getDistance()
        {
            return 0;
        }

        @Override
        public int getType2() {
            return data.readShort(getPointsOffset()+2+12*index+4);
        }

        @Override
        public String getOperator() {
            return data.readString(data.readShort(getPointsOffset()+2+12*index));
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return null;
        }

        @Override
        public int getMessageCount() {
            return 0;
        }
    }
}
