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


}
