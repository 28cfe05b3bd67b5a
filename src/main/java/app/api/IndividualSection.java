package app.api;

import de.talnolor.data.TalnolorDataTypes;

public interface IndividualSection extends JourneySection, SectionsHolder {

    public String getCode();

    /**
     * Returns type of section (walk, bike, car etc)
     */
    TalnolorDataTypes.IVGisType getType();

    LocationSection getLocationSection();

    public boolean isReachable();
    public boolean isRealtime();

    public boolean isExtended();
}
