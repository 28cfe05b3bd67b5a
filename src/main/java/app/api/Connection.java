package app.api;

import app.request.LegBase;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

/**
 * MasterConnection returns -1 from getChangeCount and from getFirstSectionIndex, so callers must
 * allow negative values. isSubscribable returns a SubscriptionState, not a boolean.
 * getOperationDays, getProblemState, getReconstructionKey, getTariff, getOperatorInfo and
 * getDepartureTime may return null.
 */
public interface Connection extends MessageSource, LegBase {

    public TalnolorDataTypes.ReservationState getReservationState();

    public TalnolorDataTypes.Alternatives getAlternatives();
    public boolean isBookable();
    public boolean isFlexible();
    public String getNote();
    public String getMessageText();
    public TalnolorDataTypes.ChangeRating getChangeRating();
    public int getChangeCount();

    public TalnolorDataTypes.ConnectionErrorType getErrorType();

    public TalnolorDataTypes.ConnectionGisType getConnectionGisType();

    public int getCrossingCount();

    public int getTransferTime();

    public int getSectionCount();

    public JourneySection getSection(int item);
    public String getId();

    @Override
    public int getDuration();

    public Metric getSectionList();

    /**
     * Returns the first Stop of this Connection.
     */
    @Override
    public Stop getDepartureStop();

    /**
     * Returns the last Stop of this Connection.
     */
    @Override
    public Stop getArrivalStop();

    public boolean hasBike();

    public RangeKey getOperationDays();

    public TalnolorDataTypes.ProblemState getProblemState();

    /**
     * Gets reconstruction key for this connection
     */
    public String getReconstructionKey();

    /**
     * Gets the cost of the whole connection
     */
    public TariffDetails getTariff();
    public void setTariff(TariffDetails tariff);

    @Override
    public int getDistance();

    public int getFirstSectionIndex();

    public TalnolorDataTypes.SubscriptionState isSubscribable();
    public OperatorInfo getOperatorInfo();

    public DateTime getDepartureTime();

    /** The connection's date (its times count from this day); the same as getDepartureTime(). */
    default DateTime getDate() {
        return getDepartureTime();
    }
}
