/*
 * Wraps a single JourneySection as a whole Connection, so code written for connections can show
 * one section by itself. Stops, duration and distance are copied from the section once in the
 * constructor, and messages are passed on to the section on each call. Most other members return
 * fixed values: no booking, no tariff, no departure time, a single section and an OK error type.
 * The GIS type is derived from the section's individual transport type when it has one.
 */
package app.api;

import app.collections.Measure;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

/**
 * A connection that is based on only one section.
 */
public final class MasterConnection implements Connection {

    /**
     * Reads the section once; later changes in the section do not reach these fields. A duration
     * of -1 is stored as 0, so a section reporting -1 gives getDuration() == 0 while one reporting
     * 45 gives 45. A null section throws NullPointerException here.
     */
    public MasterConnection(JourneySection section) {

        this.section = section;
        departureStop = section.getDepartureStop();
        arrivalStop = section.getArrivalStop();
        duration = section.getDuration() == -1 ? 0 : section.getDuration();
        distance = section.getDistance();
    }

    /**
     * The section itself is shared, not copied, and still backs getSection and the message
     * methods.
     */
    public final JourneySection section;
    public final Stop departureStop, arrivalStop;
    public final int duration, distance;

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public boolean isBookable() {
        return false;
    }

    @Override
    public boolean isFlexible() {
        return false;
    }

    /**
     * Any index returns the same section, which agrees with getSectionCount() being 1.
     */
    @Override
    public JourneySection getSection(int item) {
        return section;
    }

    @Override
    public String getId() {
        // The same id for every instance, so ids cannot tell two of these connections apart.
        return "MASTERCON-0";
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    /**
     * Returns a new Measure on each call.
     */
    @Override
    public Metric getSectionList() {
        return new Measure();
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        // With no second section there is nothing to change to, so the rating is IMPOSSIBLE and
        // getChangeCount returns -1.
        return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
    }

    @Override
    public int getChangeCount() {
        return -1;
    }

    @Override
    public int getCrossingCount() {
        return 0;
    }

    @Override
    public int getTransferTime() {
        return 0;
    }

    @Override
    public Stop getArrivalStop() {
        return arrivalStop;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public Stop getDepartureStop() {
        return departureStop;
    }

    @Override
    public RangeKey getOperationDays() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public TariffDetails getTariff() {
        return null;
    }

    @Override
    public boolean hasBike() {
        return false;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    /**
     * Messages are read from the section on each call, not copied in the constructor.
     */
    @Override
    public ConnectionMessage getMessage(int index) {
        return section.getMessage(index);
    }

    @Override
    public int getMessageCount() {
        return section.getMessageCount();
    }

    @Override
    public String getMessageText() {
        return null;
    }

    /**
     * -1 here, while getSection ignores its index.
     */
    @Override
    public int getFirstSectionIndex() {
        return -1;
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public OperatorInfo getOperatorInfo() {
        return null;
    }

    /**
     * Because this returns null, the Connection default getDate() also returns null.
     */
    @Override
    public DateTime getDepartureTime() {
        return null;
    }

    /**
     * The argument is discarded, so getTariff keeps returning null.
     */
    @Override
    public void setTariff(TariffDetails tariff) {
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
    }

    /**
     * Only an IndividualSection gives a known type: WALK maps to WALKONLY, BIKE to BIKEONLY, CAR,
     * TAXI and KISSRIDE to CARONLY, PARKRIDE to PARKRIDE; any other type, or any other section
     * kind, leaves UNKNOWN.
     */
    @Override
    public TalnolorDataTypes.ConnectionGisType getConnectionGisType() {
        TalnolorDataTypes.ConnectionGisType result = TalnolorDataTypes.ConnectionGisType.UNKNOWN;
        if (section instanceof IndividualSection) {

            TalnolorDataTypes.IVGisType type = ((IndividualSection) section).getType();

            // Switching on a null enum would throw NullPointerException, so a null type keeps
            // UNKNOWN.
            if (type != null) {
                switch (type) {

                    case WALK:
                        result = TalnolorDataTypes.ConnectionGisType.WALKONLY;
                        break;
                    case BIKE:
                        result = TalnolorDataTypes.ConnectionGisType.BIKEONLY;
                        break;
                    case CAR:
                    case TAXI:
                    case KISSRIDE:
                        result = TalnolorDataTypes.ConnectionGisType.CARONLY;
                        break;
                    case PARKRIDE:
                        result = TalnolorDataTypes.ConnectionGisType.PARKRIDE;
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        // Always OK; errors from the section are not checked.
        return TalnolorDataTypes.ConnectionErrorType.OK;
    }
}
