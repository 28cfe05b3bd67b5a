/*
 * Joins Journey, JourneyDetails and JourneySection into one type, adding settable extras and
 * indexed sub-journeys.
 */
package app.api;

import de.talnolor.data.Journey;

public interface ExtendedJourney extends Journey, JourneyDetails, JourneySection {

    public DataHolder getExtras();
    public void setExtras(DataHolder extras);

    public boolean isExpanded();

    public int getSubsectionCount();

    public Journey getJourney(int index);

}
