/*
 * Presents a BinaryConnection as a TimedJourney by exposing the connection's departure time and
 * its first section, cast to RailJourney. Most getters delegate to that RailJourney. The rest
 * return fixed values: null for id, statistics, position, frequency and line id, zero messages, no
 * image URLs, and a fresh empty attribute list. Both fields are set once in the constructor, so an
 * adapter keeps the section object it was built with.
 */
package app.connection;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.api.LineInfo;
import app.api.NamedItem;
import app.api.RouteDescriptor;
import app.api.TimedJourney;
import app.reload.ReloadCallback;
import app.collections.PropertyList;
import app.loader.TaskFactory;

public class JourneyAdapter implements TimedJourney {

    public final RailJourney data;
    public final DateTime timeInfo;

    /**
     * A null bc fails fast in requireNonNull. Section 0 must be a RailJourney, or the cast throws
     * ClassCastException. The reader argument is not used.
     */
    public JourneyAdapter(BinaryTimetableReader reader, BinaryConnection bc)
    {
        timeInfo = Objects.requireNonNull(bc).getDepartureTime();
        data = (RailJourney) bc.getSection(0);
    }

    @Override
    public Stop getFirstStop() {
        return data.getDepartureStop();
    }

    @Override
    public NamedItem getOperator() {
        return data.getOperator();
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public JourneyDetails getAllStops() {
        return data.allStops;
    }

    @Override
    public LineInfo getStatistics() {
        return null;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public int getProductClass() {
        return data.getProductClass();
    }

    @Override
    public String getName() {
        return data.getName();
    }

    /**
     * Short and full names are the same string.
     */
    @Override
    public String getShortName() {
        return getName();
    }

    /**
     * This assumes the departure stop is a StopRecord, since the cast throws otherwise; the name
     * comes from that stop's Location.
     */
    @Override
    public String getOrigin() {
        Objects.requireNonNull(data);
        return ((StopRecord) data.getDepartureStop()).location.getName();
    }

    @Override
    public String getDestination() {
        // A null or empty destination text falls back to the name of the arrival stop's location,
        // which must also be a StopRecord.
        String palt = data.getDestination();
        return palt != null && !palt.isEmpty() ? palt : ((StopRecord) data.getArrivalStop()).location.getName();
    }

    @Override
    public GeoPoint getPosition() {
        return null;
    }

    @Override
    public String getCategory() {
        return data.getCategory();
    }

    @Override
    public String getAdminCode() {
        return data.getAdminCode();
    }

    @Override
    public String getLineNumber() {
        return data.getLineNumber();
    }

    /**
     * This gives the same value as getLineNumber; no context is applied.
     */
    @Override
    public String getLineNumberFromContext() {
        return data.getLineNumber();
    }

    @Override
    public String getLineId() {
        Objects.requireNonNull(data);
        return null;
    }

    @Override
    public String getJourneyNumber() {
        return data.getJourneyNumber();
    }

    @Override
    public DateTime getDepartureTime() {
        return timeInfo;
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        return data.stopSequenceLoaded;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public boolean isAllStopsAvailable() {
        // This reports true even when hasStopSequenceLoaded is still false; callers use
        // loadStopSequence to fill the sequence.
        return true;
    }

    /**
     * The task is created for the wrapped RailJourney with true as its first argument and started
     * at once; results arrive through loadDataCallback.
     */
    @Override
    public void loadStopSequence(TaskFactory taskFactory, LoadDataCallback loadDataCallback) {
        taskFactory.createJourneyTask(true, data, loadDataCallback).execute();
    }

    @Override
    public ProblemState getProblemState() {
        return data.getProblemState();
    }

    @Override
    public LineDescriptor getOverviewStyle() {
        return data.getOverviewStyle();
    }

    /**
     * The detail style is the same object as the overview style.
     */
    @Override
    public LineDescriptor getDetailStyle() {
        return data.getOverviewStyle();
    }

    /**
     * No data is re-read. The callback fires synchronously with this same adapter, so the reload
     * yields the current state.
     */
    @Override
    public void reload(TaskFactory taskFactory, ReloadCallback reloadCallback) {
        reloadCallback.onJourneyReloaded(this);
    }

    @Override
    public JourneyList getFrequency() {
        return null;
    }

    @Override
    public JourneyHandle getHandle() {
        return data.getHandle();
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        return new PropertyList<>();
    }

    @Override
    public RouteDescriptor getIcon() {
        return data.getIcon();
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        return null;
    }

}
