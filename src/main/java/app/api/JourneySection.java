package app.api;

import app.request.LegBase;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

/**
 * MasterConnection turns a getDuration of -1 from a section into 0. Its messages, stops and
 * distance come from the section.
 */
public interface JourneySection extends MessageSource, SectionBase, LegBase {

    public JourneyPropertyList<Attribute> getAttributes();

    public TalnolorDataTypes.ChangeRating getChangeRating();

    public LineDescriptor getDetailStyle();

    @Override
    public int getDistance();

    @Override
    public Stop getArrivalStop();

    @Override
    public int getDuration();

    @Override
    public Stop getDepartureStop();

    public RouteDescriptor getIcon();

    public String getName();

    public LineDescriptor getOverviewStyle();

    public int getPassengerCount();

    public int getPlatformCount();

    public int getLineCount();

    public int getTransferCount();

    public int getStopCount();

    public boolean isSubscribable();

    public boolean matchesFilter(boolean showRealtimeBike);

    // The server's sections carry no height profile
    // and offer no partial search; a section that has them overrides these.

    /** Metres climbed; -1 when unknown. */
    default int getPositiveAltitude() {
        return -1;
    }

    /** Metres descended; -1 when unknown. */
    default int getNegativeAltitude() {
        return -1;
    }

    /** Highest point in metres; -1 when unknown. */
    default int getMaximumAltitude() {
        return -1;
    }

    /** Lowest point in metres; -1 when unknown. */
    default int getMinimumAltitude() {
        return -1;
    }

    /** Whether a search from (fromDeparture) or to this section's stop is offered. */
    default boolean canSearchPartially(boolean fromDeparture) {
        return false;
    }
}
