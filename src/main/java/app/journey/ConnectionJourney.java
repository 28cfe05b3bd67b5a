package app.journey;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.DataHolder;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.MessageSource;
import app.api.RangeKey;
import app.api.TripResult;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.collections.RouteRange;
import app.loader.TaskFactory;
import app.util.CursorColumns;
import app.converter.JourneyInfoFactory;

/**
 * An implementation of the {@link ExtendedJourney} interface based on an HciConnection response
 * object.
 * This class may only be used for journeys contained in a connection.
 *
 */
public class ConnectionJourney extends HciJourneyBase implements ExtendedJourney, TariffSummary {

    /**
     * The connection which this journey is part of.
     */
    public Connection viewContext;

    /**
     * The connection object part of the connection response object.
     */
    public HCIConnection connection;

    /**
     * The connection's section which corresponds to this journey.
     */
    public HCIConSection section;

    /**
     * The index of {@link ConnectionJourney#section}
     */
    public int sectionIndex;

    /**
     * The list of {@link ConnectionMessage messages} for this journey.
     */
    public List<ConnectionMessage> messages;

    /**
     * The list of operating days for this journey.
     */
    public PropertyList<RangeKey> operationDays;

    /**
     * The list of names for all products this journey uses.
     */
    public PropertyList<String> productNames;

    /**
     * The list of numbers for all products this journey uses.
     */
    public PropertyList<String> productNumbers;

    /**
     * The attributes of this journey. This is a list of properties.
     */
    public PropertyList<Attribute> attributes;

    /**
     * Annotations which are part of this journey.
     */
    public TripResult annotations;

    /**
     * The stops of this journey.
     */
    public List<MessageSource> stops;

    /**
     * Extra data arbitrary implementations may wish to append to this object.
     */
    public DataHolder extras;

    /**
     * Creates a new journey which is part of a connection. The creation is based on the response
     * from an HciConnection.
     *
     * @param viewContext The connection which this journey is part of.
     * @param response    The connection object which is part of the connection response.
     * @param common      The common part of the connection response object.
     * @param section     The connection's section which corresponds to this journey. This must be a
     *                    value between zero (inclusive) and the number of connection's sections
     *                    (exclusive)
     */
    public ConnectionJourney(Connection viewContext, HCIConnection response, HCICommon common,
                             int section) {
        // Create the generic journey part first.
        super(response.getSecL().get(section).getJny(), common);
        // Store the view context
        this.viewContext = viewContext;
        // Store the connection object
        this.connection = response;
        // Get the connection section
        this.section = response.getSecL().get(section);
        // Stored so that getStop and the departure/arrival accessors can look the section up again
        // in connection by position.
        this.sectionIndex = section;
        // Create a list for messages, put all messages into it.
        messages = new ArrayList<>();
        // Get the himL from journey
        for (HCIJourneyHimMsg msg : journey.getHimL()) {
            // The journey only holds an index (himX) into the response-wide message list in
            // common; the message itself is resolved there.
            HCIHimMessage msg2 = common.getHimL().get(msg.getHimX());
            messages.add(CursorColumns.createMessage(msg2, common, false, getName()));
        }
        // Add section messages to journey...
        CursorColumns.addMessages(messages, this.section.getMsgL(), common, false, getName());
        // ...and journey messages
        int subtract = 0;
        // Journey messages are added with the section's departure index as a negative offset, e.g.
        // departure idx 3 gives offset -3. With no departure or no idx the offset stays 0.
        if (this.section.getDep() != null && this.section.getDep().getIdx() != null) {
            subtract = this.section.getDep().getIdx();
        }
        CursorColumns.addMessagesWithOffset(messages, journey.getMsgL(), common, false, getName(), -subtract);

        // Create a list of operation days.
        operationDays = new PropertyList<>();
        // If we have operation days, get them. Otherwise, leave the list empty.
        if (journey.getSDaysL().size() > 0) {
            // One entry per service-day record, each without a range. No records leave
            // operationDays empty rather than null.
            int day;
            for (day = 0; day < journey.getSDaysL().size(); day++)
                operationDays.properties.add(new PropertyValue<>(CursorColumns.createServiceDays(journey.getSDaysL()
                                .get(day), viewContext.fromPoint,
                        viewContext.toPoint)));
        }

        // This local shadows the stops field; the field is assigned later through this.stops.
        List<HCIJourneyStop> stops = journey.getStopL();
        int productId = journey.getProdX();
        // Create the list of product names and fill it.
        productNames = new PropertyList<>();
        productNumbers = new PropertyList<>();
        int lastSeen = 0;
        // A range [lastSeen, index] is added for every stop whose dProdX differs from productId, and
        // for the last stop. Example: four stops with dProdX p, null, q, null, starting with product
        // p, give ranges [0,2] and [2,3].
        for (int index = 0; index < stops.size(); index++) {
            // Process all stops which depart with a product other than the current productId. As well, process the last stop itself.
            if ((stops.get(index).getDProdX() != null && stops.get(index).getDProdX()
                    != productId) || index == stops.size() - 1) {
                RouteRange range = new RouteRange(lastSeen, index, null);
                // Add productId name which runs until now
                productNames.properties.add(new PropertyValue<>(common.getProdL()
                        .get(productId).getName(), range));
                // Add productId number which runs until now
                productNumbers.properties.add(new PropertyValue<>(common
                        .getProdL().get(productId).getNumber(), range));
                if (index != stops.size() - 1)
                    // Update productId id, so we can get productId name and number for the next period
                    productId = stops.get(index).getDProdX();
                lastSeen = index;
            }
        }
        // With no stops the loop adds nothing, so the journey's product is added once without a
        // range.
        if (stops.size() == 0) {
            productNames.addProperty(common.getProdL().get(productId).getName());
            productNumbers.addProperty(common.getProdL().get(productId).getNumber());

        }

        // Create the list of attributes and fill it.
        attributes = new PropertyList<>();
        // Only remarks of type A become attributes; all other remark types are skipped.
        for (int index = 0; index < journey.getRemL().size(); index++) {
            HCIJourneyRemark remark = journey.getRemL().get(index);
            HCIRemark remark2 = CursorColumns.findRemark(common.getRemL(), remark.getRemX());
            if (remark2.getType() == HCIRemarkType.A) {
                // fIdx and tIdx are stop idx values, not list positions; indexOfStop maps them and
                // returns -1 when there is no match.
                int from = indexOfStop(remark.getFIdx());
                int to = indexOfStop(remark.getTIdx());
                RouteRange range = null;
                // The range stays null when either end is unknown or when the remark covers first
                // to last stop. Example: five stops with from 0 and to 4 give a null range.
                if (from != -1 && to != -1)
                    if (!(from <= 0 && to >= journey.getStopL().size() - 1))
                        range = new RouteRange(from, to, null);
                attributes.properties.add(new PropertyValue<>(new CodedValue(remark2.getCode(), remark2.getTxtN(),
                        remark2.getPrio()), range));
            }
        }

        // Create the annotations.
        JourneyInfoFactory creator = new JourneyInfoFactory();
        // Can be replaced afterwards through setAnnotations.
        annotations = creator.createFromJourney(common, journey);

        // create a list of stops
        this.stops = new ArrayList<>();
        // Must run last: getStop reads connection, common and sectionIndex, which are set above.
        // getLegCount is never below 2.
        for (int i = 0; i < getLegCount(); i++) {
            this.stops.add(getStop(i));
        }
    }

    /**
     * Helper method to set annotations from the outside.
     */
    @Override
    public void setResult(TripResult annotations) {
        this.annotations = annotations;
    }

    @Override
    public JourneyPropertyList<String> getNotes() {
        // Notes are the per-range product numbers built in the constructor.
        return productNumbers;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public boolean matchesFilter(boolean listIdentical) {
        // Get the string representation and return true if it is not null.
        return CursorColumns.formatSection(section, listIdentical) != null;
    }

    /**
     * Returns if the journey provides real time stop information.
     *
     * @return True if real time information is available.
     */
    public final boolean hasRealtimeStops() {
        // getChangeCount and getStopCount2 use this same check, so both switch between real-time
        // and planned data together.
        return journey.getLPassStRT() != null && journey.getProcRT() >= 0;
    }

    @Override
    public Stop getStop(int index) {
        // The first and last positions come from the section's departure and arrival; the others
        // use the journey stop at the same position.
        if (index == 0)
            return StopImpl.fromConnectionDeparture(connection, common, sectionIndex);
        else if (index == getLegCount() - 1)
            return StopImpl.fromConnectionArrival(connection, common, sectionIndex);
        else {
            HCIConnection con = connection;
            HCICommon common = this.common;
            int section = sectionIndex;
            HCIConSection secL = con.getSecL().get(section);
            boolean approxDelay = false;
            if (secL.getJny() != null)
                approxDelay = secL.getJny().getApproxDelay();
            return StopImpl.fromIntermediateStop(common, secL.getJny().getStopL().get(index), approxDelay);
        }
    }

    @Override
    public boolean isLoaded() {
        return annotations != null;
    }

    @Override
    public int getSubsectionCount() {
        return section.getParJnyL().size();
    }

    /**
     * Returns the position of the stop with the given index in the journey's stop list, or -1.
     */
    public final int indexOfStop(Integer fIdx) {
        // A null idx means no stop is referenced.
        if (fIdx == null)
            return -1;
        // On duplicate idx values the first match wins.
        for (int index = 0; index < journey.getStopL().size(); index++) {
            if (fIdx.equals(journey.getStopL()
                    .get(index).getIdx()))
                return index;
        }
        return -1;
    }

    @Override
    public String formatPrice(boolean withAccuracy) {
        return CursorColumns.formatSection(section, withAccuracy);
    }

    @Override
    public List<? extends MessageSource> getItems() {
        return stops;
    }

    @Override
    public JourneyPropertyList<String> getWarnings() {
        return productNames;
    }

    @Override
    public int getTransferCount() {
        // -1 means the section has no GIS data or the value is unset; the other GIS-based getters
        // follow the same rule.
        if (section.getGis() != null && section.getGis().getNegAlt() != null)
            return section.getGis().getNegAlt();
        return -1;
    }

    @Override
    public JourneyPropertyList<String> getInfos() {
        if (getDestination() != null) {
            PropertyList<String> list = new PropertyList<>();
            list.addProperty(getDestination());
            return list;
        }
        return null;
    }

    @Override
    public int getStopCount() {
        if (section.getGis() != null && section.getGis().getPosAlt() != null)
            return section.getGis().getPosAlt();
        return -1;
    }

    @Override
    public int getPassengerCount() {
        return journey.getChgDurR();
    }

    @Override
    public Journey getJourney(int subsection) {
        return new HciJourneyBase(section.getParJnyL().get(subsection), common);
    }

    @Override
    public Stop getArrivalStop() {
        return StopImpl.fromConnectionArrival(connection, common, sectionIndex);
    }

    @Override
    public int getDuration() {
        return CursorColumns.parseDuration(journey.getDurS());
    }

    @Override
    public String getSummaryText() {
        return section.getGis() != null ? section.getGis().getCtx() : null;
    }

    @Override
    public Stop getDepartureStop() {
        return StopImpl.fromConnectionDeparture(connection, common, sectionIndex);
    }

    @Override
    public int getStopCount2() {
        // Uses the real-time last passed stop only when hasRealtimeStops is true, otherwise the
        // planned one.
        HCIJourneyStop stop = hasRealtimeStops() ? journey.getLPassStRT() : journey.getLPassSt();
        return stop != null && stop.getIdx() != null ? stop.getIdx() : -1;
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public int getDistance() {
        return journey.getDist() == null ? -1 : journey.getDist();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public JourneyPropertyList<RangeKey> getOperationDays() {
        return operationDays;
    }

    @Override
    public GeoPoint getPosition() {
        if (journey.getPos() == null)
            return null;
        // y is passed as the latitude and x as the longitude.
        return new GeoPoint(journey.getPos().getY(), journey.getPos().getX());
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Check to see if we cancelled the journey.
        if (section.getDep().getDInR() != null && !section.getDep().getDInR())
            return TalnolorDataTypes.ProblemState.CANCEL;
        // A false departure or arrival flag counts as cancelled. A null flag means no information
        // and is not treated as a cancellation.
        if (section.getArr().getAOutR() != null && !section.getArr().getAOutR())
            return TalnolorDataTypes.ProblemState.CANCEL;
        // Not cancelled.
        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public DateTime getDepartureTime() {
        // Taken from the whole connection's date, not from this section.
        return CursorColumns.parseDate(connection.getDate());
    }

    @Override
    public int getLegCount() {
        // Departure and arrival are always counted. Example: five stops give 5, while zero or one
        // stop gives 2.
        return 2 + Math.max(journey.getStopL().size() - 2, 0);
    }

    @Override
    public TripResult getResult() {
        return annotations;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        int cr = journey.getChRatingRT();
        // A real-time rating of 0 means none, so the planned rating is used. Values 3 and anything
        // unlisted map to NO_INFO.
        if (cr == 0)
            cr = journey.getChRatingSoll();
        switch (cr) {
            case 1:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            case 2:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 4:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 5:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    @Override
    public DataHolder getExtras() {
        return extras;
    }

    @Override
    public int getPlatformCount() {
        if (section.getGis() != null && section.getGis().getMinAlt() != null)
            return section.getGis().getMinAlt();
        return -1;
    }

    @Override
    public void setExtras(DataHolder extras) {
        this.extras = extras;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public int getChangeCount() {
        return hasRealtimeStops() ? journey.getProcRT() : journey.getProc();
    }

    @Override
    public void load(TaskFactory factory, LoadDataCallback callback) {
        // The task gets this connection and the section index so it can locate this journey; it
        // takes no execute arguments.
        factory.createTask(null, viewContext, sectionIndex, this, callback).execute(new Void[0]);
    }

    @Override
    public int getLineCount() {
        if (section.getGis() != null && section.getGis().getMaxAlt() != null)
            return section.getGis().getMaxAlt();
        return -1;
    }
}
