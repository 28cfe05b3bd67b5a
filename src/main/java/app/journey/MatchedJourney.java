package app.journey;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyPath;

import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.RangeKey;
import app.api.TripResult;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.util.CursorColumns;
import app.converter.JourneyInfoFactory;

/**
 * An implementation of the {@link MatchingJourney} interface which is based on HCI objects.
 *
 */
public class MatchedJourney extends HciJourneyBase implements MatchingJourney {

    /**
     * Contains information about the journey's route.
     */
    public TripResult path;

    /**
     * The time this matched journey data was created.
     */
    public long timeStampCreated;

    /**
     * Additional info texts for this journey.
     */
    public JourneyPropertyList<Attribute> infoTexts;

    /**
     * A cached position for the journey.
     */
    public volatile GeoPoint cachedPosition;

    /**
     * A cached heading for the journey.
     */
    public volatile Integer cachedHeading;

    /**
     * The list of operating days for this journey.
     */
    public PropertyList<RangeKey> operationDays;

    /**
     * Create a new MatchedJourney object for a given HciJourney result object.
     *
     * @param journey   The HCIJourney result object containing the data for the given journey.
     * @param common    The global common object of the request
     * @param fromPoint The first point of the request, in internal format
     * @param toPoint   The last point of the request, in internal format
     */
    public MatchedJourney(HCIJourney journey, HCICommon common, String fromPoint, String toPoint,
                          JourneyPropertyList<Attribute> infoTexts) {
        super(journey, common);

        this.infoTexts = infoTexts;
        // path is only built when the journey has an animation with a polyline. Otherwise it stays
        // null and getCurrentPos cannot interpolate.
        if (journey.getAni() != null) {
            // Create the route from the journey's animation polyline.
            JourneyInfoFactory creator = new JourneyInfoFactory();
            HCIJourneyPath polyGIcons = journey.getAni();
            path = null;
            if (polyGIcons != null && polyGIcons.getPolyG() != null)
                path = creator.createFromPolyline(common, polyGIcons.getPolyG());
        }

        // Create a list of operation days.
        operationDays = new PropertyList<>();
        // If we have operation days, get them. Otherwise, leave the list empty.
        if (journey.getSDaysL().size() > 0) {
            int day;
            for (day = 0; day < journey.getSDaysL().size(); day++)
                operationDays.properties.add(new PropertyValue<>(CursorColumns.createServiceDays(journey.getSDaysL()
                        .get(day), fromPoint, toPoint)));
        }

    }

    /**
     * Returns the stop at the given index if the journey lists exactly four stops.
     */
    public final Stop getStopAt(int index) {

        Stop stop = null;
        // Only a list of exactly four stops is supported; getPreviousStop uses position 1 and
        // getNextStop position 2. A stop without locX yields null.
        if (journey.getStopL() != null && journey.getStopL().size() == 4)
            if (journey.getStopL().get(index).getLocX() != null)
                stop = StopImpl.fromIntermediateStop(common, journey.getStopL().get(index), journey.getApproxDelay());
        return stop;
    }

    @Override
    public GeoPoint getCurrentPos(long timeStamp, int[] heading, boolean allOtherDataAvailable) {

        // When this is false, only cached values are used: the cached position is returned and the
        // cached heading copied.
        if (allOtherDataAvailable) {

            GeoPoint position = null;
            boolean foundPosition = false;
            HCIJourneyPath path2 = journey.getAni();
            if (path2 != null) {
                List<Integer> timestampList = path2.getMSec();
                // Check if the current time stamp fits anything.
                int currentIndex;
                long endts = 0;
                for (currentIndex = 0; currentIndex < timestampList.size(); currentIndex++) {
                    // Get the times relative to the last in the result list.
                    long startts = endts;
                    // mSec values are offsets from timeStampCreated. Each pass checks the span
                    // from the previous end to this end. Example: created 1000 with mSec [0, 500,
                    // 900] gives spans [1000,1500] and [1500,1900].
                    endts = timeStampCreated + timestampList.get(currentIndex);
                    // Check to see if we find the timeStamp. We do not check position entries from the
                    // first entry since there is no maximum there.
                    if (currentIndex > 0 && timeStamp >= startts && timeStamp <= endts) {
                        // If the route lacks a point at this index, the scan continues with the
                        // next span.
                        if (path != null && currentIndex < path.getAllPoints().size()) {
                            GeoPoint start = path.getAllPoints().get(currentIndex - 1);
                            GeoPoint end = path.getAllPoints().get(currentIndex);

                            // Compute the position offset and add it to the start position.
                            int latOff = (int) ((long) (end.getLatitudeE6() - start.getLatitudeE6())
                                    * (timeStamp - startts) / (endts - startts));
                            int lonOff = (int) ((long) (end.getLongitudeE6() - start.getLongitudeE6())
                                    * (timeStamp - startts) / (endts - startts));
                            // We found the result list element in which the current time is
                            // covered!
                            position = new GeoPoint(start.getLatitudeE6() + latOff,
                                    start.getLongitudeE6() + lonOff);
                            // A negative entry in the heading list means no heading, so the
                            // journey's overall dirGeo is used instead.
                            if (heading != null && heading.length > 0 && path2.getDirGeo() != null)
                                if (currentIndex < path2.getDirGeo().size()) {
                                    heading[0] = path2.getDirGeo().get(currentIndex);
                                    if (heading[0] < 0)
                                        heading[0] = journey.getDirGeo();
                                    cachedHeading = heading[0];
                                    foundPosition = true;
                                }
                            // Stops at the first matching span, even when no heading was set.
                            break;
                        }
                    }
                }
            }

            // Get positions if no geo polygons match the given timestamp.
            // Try the journey to see if it has a position marked. If not, take the cached
            // position or the previous stop's position.
            if (position == null) {
                // Fallback order: the journey's reported position, then the last cached position,
                // then the location of the previous stop.
                GeoPoint informationPosition = getPosition();
                if (informationPosition != null)
                    position = informationPosition;
                else if (cachedPosition != null)
                    position = cachedPosition;
                else if (getPreviousStop() != null)
                    if (((StopImpl) getPreviousStop()).location != null)
                        position = ((StopImpl) getPreviousStop()).location.getPoint();
            }
            if (position != null)
                cachedPosition = position;

            // Use the cached heading if no heading was found.
            if (!foundPosition && cachedHeading != null &&
                    heading != null && heading.length > 0)
                heading[0] = cachedHeading;
            return position;
        } else {

            // Use the cached heading.
            if (cachedHeading != null &&
                    heading != null && heading.length > 0)
                heading[0] = cachedHeading;
        }

        // Reached only when allOtherDataAvailable is false.
        return cachedPosition;
    }

    @Override
    public String getDestination() {

        String destination = super.getDestination();
        if (destination == null) {
            StopImpl lastStop = null;
            // The last stop is only used as a fallback when there are at least two stops and it
            // has a location index.
            if (journey.getStopL() != null && journey.getStopL().size() >= 2)
                if (journey.getStopL().get(journey.getStopL().size() - 1).getLocX() != null)
                    lastStop = StopImpl.fromArrivalStop(common, journey.getStopL()
                            .get(journey.getStopL().size() - 1), journey.getApproxDelay());
            if (lastStop != null)
                destination = lastStop.location.getName();
        }
        return destination;
    }

    @Override
    public int getDistance() {
        return journey.getDist() == null ? -1 : journey.getDist();
    }

    @Override
    public Stop getFirstStop() {
        Stop stop = null;
        if (journey.getStopL() != null && journey.getStopL().size() >= 2)
            if (journey.getStopL().get(0).getLocX() != null)
                stop = StopImpl.fromDepartureStop(common, journey.getStopL().get(0), journey.getApproxDelay());
        return stop;
    }

    @Override
    public int getHeading() {
        return journey.getDirGeo();
    }

    @Override
    public JourneyPropertyList<Attribute> getInfoTexts() {
        return infoTexts;
    }

    @Override
    public DateTime getJourneyDate() {
        return CursorColumns.parseDate(journey.getDate());
    }

    @Override
    public Stop getLastStop() {
        Stop stop = null;
        if (journey.getStopL() != null && journey.getStopL().size() >= 2)
            if (journey.getStopL().get(journey.getStopL().size() - 1).getLocX() != null)
                stop = StopImpl.fromArrivalStop(common, journey.getStopL()
                        .get(journey.getStopL().size() - 1), journey.getApproxDelay());
        return stop;
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return null;
    }

    @Override
    public int getMessageCount() {
        List<HCIJourneyHimMsg> msgList = journey.getHimL();
        // A null message list counts as zero.
        return msgList != null ? msgList.size() : 0;
    }

    @Override
    public Stop getNextStop() {
        return getStopAt(2);
    }

    @Override
    public JourneyPropertyList<RangeKey> getOperationDays() {
        return operationDays;
    }

    @Override
    public String getOrigin() {
        StopImpl firstStop = null;
        if (journey.getStopL() != null && journey.getStopL().size() >= 2)
            if (journey.getStopL().get(0).getLocX() != null)
                firstStop = StopImpl.fromDepartureStop(common, journey.getStopL().get(0), journey.getApproxDelay());
        if (firstStop != null)
            return firstStop.location.getName();
        else
            return null;
    }

    @Override
    public GeoPoint getPosition() {
        if (journey.getPos() == null)
            return null;
        return new GeoPoint(journey.getPos().getY(), journey.getPos().getX());
    }

    @Override
    public Stop getPreviousStop() {
        return getStopAt(1);
    }

    @Override
    public boolean isBase() {
        // A missing flag is treated as not base.
        return journey.getIsBase() != null ? journey.getIsBase() : false;
    }

    /**
     * Sets the match data
     *
     * @param timeStampCreated The time stamp of the first entry in the match list.
     */
    @Override
    public void setTimeStampCreated(long timeStampCreated) {
        // This is the base that the mSec offsets in getCurrentPos are added to.
        this.timeStampCreated = timeStampCreated;
    }
}
