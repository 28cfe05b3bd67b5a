package app.api;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

public interface JourneyDetails extends MessageSource, SectionBase {

    public JourneyPropertyList<String> getInfos();

    public JourneyPropertyList<String> getWarnings();

    public JourneyPropertyList<String> getNotes();

    public DateTime getDepartureTime();

    public Stop getStop(int item);

    public boolean isCancelled();

    public int getStopCount2();

    public int getLegCount();

    public JourneyPropertyList<Attribute> getAttributes();


    /**
     * Returns a list here, whereas Connection.getOperationDays returns a single RangeKey.
     */
    public JourneyPropertyList<RangeKey> getOperationDays();

    public int getChangeCount();

    /** The day the journey starts (the date of getDepartureTime()). */
    default DateTime getStartDate() {
        return getDepartureTime();
    }

    /** Whether the list holds every stop of the journey, not only a part of it. */
    default boolean isComplete() {
        return true;
    }

    /** The first stop of the list, or null for an empty list. */
    default Stop getFirstAddedStop() {
        return getLegCount() > 0 ? getStop(0) : null;
    }
}
