/*
 * Wraps one connection from a trip-search or reconstruction result and presents it through the
 * app's connection interface, reading most values straight from the wrapped connection and its
 * shared common data. The constructor does all eager work: it gathers global then
 * connection-specific messages, builds one section object per entry of the connection's section
 * list, collects the sections plus departure and arrival stops as items, and builds tariff details
 * when a tariff result is present. Identity for equals and hashCode comes from the message text,
 * which prefers the server checksum, while getNote computes and caches a separate ANYDAY checksum
 * on first use.
 */
package app.journey;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIEco;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.api.ConnectionMessage;
import app.api.ConnectionUtils;
import app.api.Container;
import app.api.DateTime;
import app.api.IndividualSection;
import app.api.MessageSource;
import app.api.Metric;
import app.api.OperatorInfo;
import app.api.RangeKey;
import app.api.TariffDetails;
import app.collections.Measure;
import app.util.CursorColumns;

public class Connection implements app.api.Connection, Container{

    /**
     * Starts false and only becomes true through setTariff, so a tariff built in the constructor
     * leaves it false; hasBike reports this flag.
     */
    public boolean tariffSet = false;

    public HCIConnection hciConnection;
    public HCICommon common;
    public Vector<app.api.JourneySection> sections;
    public List<MessageSource> parts;

    public String fromPoint;
    public String toPoint;
    /**
     * Holds the ANYDAY checksum once getNote has computed it; null means not yet computed, so
     * setting it back to null forces a recompute.
     */
    public String checksumCache = null;
    public List<HCIMessage> globalMessages;
    public Vector<ConnectionMessage> messages;
    public TariffDetails tariff = null;

    public Connection(String fromPoint, String toPoint, HCIConnection conn, HCICommon common, List<HCIMessage> globalMessages) {
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        this.hciConnection = conn;
        this.common = common;
        this.globalMessages = globalMessages;
        // Global messages are added first with the flag true, then the connection's own messages
        // are appended with it false, so global entries always precede connection entries.
        messages = new Vector<ConnectionMessage>();
        CursorColumns.addMessages(messages, globalMessages, common, true, null, 0);
        CursorColumns.appendMessages(messages, hciConnection.getMsgL(), common, false, null);
        sections = new Vector<app.api.JourneySection>();
        // One section object per entry of the section list, in the same order, so getSection(i)
        // matches index i of the wrapped list; an entry carrying a journey becomes a
        // ConnectionJourney, any other a JourneySection.
        for (int x = 0; x < getSectionCount(); x++) {
            if (((HCIConSection) conn.getSecL().get(x)).getJny() != null) {
                sections.add(new ConnectionJourney(this, conn, common, x));
            } else {
                sections.add(new JourneySection(this, conn, common, x));
            }
        }
        // Items are all sections first, then the departure stop, then the arrival stop.
        parts = new ArrayList<MessageSource>();
        parts.addAll(sections);
        parts.add(getDepartureStop());
        parts.add(getArrivalStop());

        // Built last because it needs the reconstruction key; without a tariff result the field
        // stays null until setTariff is called.
        if (hciConnection.getTrfRes() != null) {
            tariff = new TariffResultImpl(hciConnection.getTrfRes(), hciConnection.getOvwTrfRefL(), getReconstructionKey(), common);
        }
    }

    /**
     * Takes only the first connection of a reconstruction result.
     */
    public Connection(HCIServiceResult_Reconstruction rsl) {
        this(rsl.getFpB(), rsl.getFpE(), (HCIConnection)rsl.getOutConL().get(0), rsl.getCommon(), (List<HCIMessage>) rsl.getOutGlobMsgL());
    }
    /**
     * index selects the connection in the search result's output list; ConnectionGroup passes its
     * connection references here.
     */
    public Connection(HCIServiceResult_GenericTripSearch srl, int index) {
        this(srl.getFpB(), srl.getFpE(), (HCIConnection)srl.getOutConL().get(index), srl.getCommon(), (List<HCIMessage>) srl.getOutGlobMsgL());
    }


    @Override
    public List<? extends MessageSource> getItems() {
        return parts;
    }

    @Override
    public app.api.JourneySection getSection(int index) {
        return sections.get(index);
    }

    @Override
    public Stop getDepartureStop() {
        return StopImpl.fromConnectionDeparture(hciConnection, common, 0);
    }

    @Override
    public boolean isBookable() {
        return false;
    }

    @Override
    public boolean isFlexible() {
        return hciConnection.getShowARSLink();
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getConnectionGisType()
    {
        // Needs at least one section, since section 0 is read on every path before a result is
        // chosen. A single individual section maps to a ...ONLY value by its type; PARKRIDE or any
        // other type there gives UNKNOWN.
        if (getSectionCount() == 1 && getSection(0) instanceof IndividualSection) {
            // only individual route
            if (((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.WALK) {
                return TalnolorDataTypes.ConnectionGisType.WALKONLY;
            } else if (((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.BIKE) {
                return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
            } else if (((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.CAR ||
                    ((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.KISSRIDE ||
                    ((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.TAXI) {
                return TalnolorDataTypes.ConnectionGisType.CARONLY;
            } else {
                return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
            }
        } else if (getSection(0) instanceof IndividualSection ||
                getSection(getSectionCount() - 1) instanceof IndividualSection) {
            // at least one individual section
            boolean hasBike = false;
            boolean hasCar = false;
            // check beginning
            if (getSection(0) instanceof IndividualSection) {
                if (((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.BIKE) {
                    hasBike = true;
                } else if (((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.CAR ||
                        ((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.KISSRIDE ||
                        ((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.PARKRIDE ||
                        ((IndividualSection) getSection(0)).getType() == TalnolorDataTypes.IVGisType.TAXI) {
                    hasCar = true;
                }
            }
            // check end
            if (getSection(getSectionCount() - 1) instanceof IndividualSection) {
                if (((IndividualSection) getSection(getSectionCount()-1)).getType() == TalnolorDataTypes.IVGisType.BIKE) {
                    hasBike = true;
                } else if (((IndividualSection) getSection(getSectionCount()-1)).getType() == TalnolorDataTypes.IVGisType.CAR ||
                        ((IndividualSection) getSection(getSectionCount()-1)).getType() == TalnolorDataTypes.IVGisType.KISSRIDE ||
                        ((IndividualSection) getSection(getSectionCount()-1)).getType() == TalnolorDataTypes.IVGisType.PARKRIDE ||
                        ((IndividualSection) getSection(getSectionCount()-1)).getType() == TalnolorDataTypes.IVGisType.TAXI) {
                    hasCar = true;
                }
            }
            // Car outranks bike: a bike at the start and a taxi at the end gives WITHCAR. Unlike
            // the single-section case, PARKRIDE counts as car here.
            if (hasCar) {
                return TalnolorDataTypes.ConnectionGisType.WITHCAR;
            } else if (hasBike) {
                return TalnolorDataTypes.ConnectionGisType.WITHBIKE;
            } else {
                return TalnolorDataTypes.ConnectionGisType.WITHWALK;
            }
        } else {
            // No individual section at either end, for example trains only, also gives WITHWALK.
            return TalnolorDataTypes.ConnectionGisType.WITHWALK;
        }
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        // F maps to CLASS_1, S to CLASS_2 and B to CLASS_ALL; any other state gives UNKNOWN.
        switch (hciConnection.getResState()) {
            case F:
                return TalnolorDataTypes.ReservationState.CLASS_1;
            case S:
                return TalnolorDataTypes.ReservationState.CLASS_2;
            case B:
                return TalnolorDataTypes.ReservationState.CLASS_ALL;
            default:
                return TalnolorDataTypes.ReservationState.UNKNOWN;
        }
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        // hasAlt is checked first, so a connection flagged both ways reports HAS_ALTERNATIVE.
        if (hciConnection.getHasAlt()) {
            return TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
        } else if (hciConnection.getIsAlt()) {
            return TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;
        } else {
            return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
        }
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        // A missing error and any code other than WARN or EXP both count as OK.
        if (hciConnection.getErr() == null) {
            return TalnolorDataTypes.ConnectionErrorType.OK;
        } else {
            switch (hciConnection.getErr()) {
                case WARN:
                    return TalnolorDataTypes.ConnectionErrorType.WARN;
                case EXP:
                    return TalnolorDataTypes.ConnectionErrorType.EXPIRED;
                default:
                    return TalnolorDataTypes.ConnectionErrorType.OK;
            }
        }
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        // Each nested test falls through on null or a non-matching value: 1 gives GUARANTEED, 2
        // REACHABLE, 4 UNLIKELY, 5 IMPOSSIBLE, and null, 3 or any other number NO_INFO.
        Integer ratingvalue = hciConnection.getSotRating();
        if (ratingvalue == null || ratingvalue != 1) {
            if (ratingvalue == null || ratingvalue != 2) {
                if (ratingvalue == null || ratingvalue != 4) {
                    if (ratingvalue == null || ratingvalue != 5) {
                        return TalnolorDataTypes.ChangeRating.NO_INFO;
                    } else {
                        return TalnolorDataTypes.ChangeRating.IMPOSSIBLE; }
                } else {
                    return TalnolorDataTypes.ChangeRating.UNLIKELY; }
            } else {
                return TalnolorDataTypes.ChangeRating.REACHABLE; }
        } else {
            return TalnolorDataTypes.ChangeRating.GUARANTEED;
        }
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        // F maps to YES and P to PARTIAL; null and every other value give NO. Each branch returns,
        // so the default label standing before case P has no effect.
        if (hciConnection.getConSubscr() == null) {
            return TalnolorDataTypes.SubscriptionState.NO;
        } else {
            switch (hciConnection.getConSubscr()) {
                case F:
                    return TalnolorDataTypes.SubscriptionState.YES;
                default:
                    return TalnolorDataTypes.SubscriptionState.NO;
                case P:
                    return TalnolorDataTypes.SubscriptionState.PARTIAL;
            }
        }
    }

    @Override
    public Metric getSectionList() {
        // A missing CO2 value is passed as -1 alongside the rating; without eco data an empty
        // Measure is returned.
        if (hciConnection.getEco() != null) {
            HCIEco eco = hciConnection.getEco();
            Double co2 = eco.getCo2();
            return new Measure(eco.getRating(), co2 == null ? -1 : co2);
        } else {
            return new Measure();
        }
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState()
    {
        // Two passes so that cancellation wins over reachability: if section 0 is unreachable and
        // section 2 cancelled, this first pass already returns CANCEL. Only JNY sections count,
        // and a cancelled journey, departure or arrival each qualifies.
        for (int x = 0; x < getSectionCount(); x++)
        {
            HCIConSection section = (HCIConSection) hciConnection.getSecL().get(x);
            if (section.getType() == HCIConSectionType.JNY)
            {
                if ((section.getJny() != null && section.getJny().getIsCncl()) ||
                        (section.getDep() != null && section.getDep().getDCncl()) ||
                        (section.getArr() != null && section.getArr().getACncl())) {
                    return TalnolorDataTypes.ProblemState.CANCEL;
                }
            }
        }

        for (int x = 0; x < getSectionCount(); x++)
        {
            HCIConSection section = (HCIConSection) hciConnection.getSecL().get(x);
            if (section.getType() == HCIConSectionType.JNY)
            {
                // Reached only when no JNY section is cancelled; any journey flagged not reachable
                // gives TOOLATE.
                if (section.getJny() != null && !section.getJny().getIsRchbl()) {
                    return TalnolorDataTypes.ProblemState.TOOLATE;
                }
            }
        }

        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public String getNote() {
        if (checksumCache != null) {
            return checksumCache;
        }
        checksumCache = ConnectionUtils.checksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
        return checksumCache;
    }

    @Override
    public int getSectionCount() {
        return hciConnection.getSecL().size();
    }

    @Override
    public Stop getArrivalStop() {
        // Taken from the last section index; with zero sections that index is -1.
        return StopImpl.fromConnectionArrival(hciConnection, common, getSectionCount() - 1);
    }

    @Override
    public DateTime getDepartureTime() {
        return CursorColumns.parseDate(hciConnection.getDate());
    }

    @Override
    public int getDuration() {
        return CursorColumns.parseDuration(hciConnection.getDur());
    }

    @Override
    public int getDistance() {
        return hciConnection.getDist();
    }

    @Override
    public int getChangeCount() {
        return hciConnection.getUseableTime();
    }

    @Override
    public String getId() {
        // A missing or empty id is reported as null, so callers see a single absent value.
        if (hciConnection.getCid() == null || hciConnection.getCid().equals("")) {
            return null;
        }
        return hciConnection.getCid();
    }

    @Override
    public int getCrossingCount() {
        // A missing change count is reported as 0.
        return hciConnection.getChg() != null ? hciConnection.getChg() : 0;
    }

    @Override
    public boolean hasBike() {
        return tariffSet;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public String getReconstructionKey() {
        HCIReconstruction recon = hciConnection.getRecon();
        return recon != null ? recon.getCtx() : null;
    }

    @Override
    public String getMessageText() {
        // The server-provided checksum is preferred; otherwise a NORMAL checksum is computed on
        // every call, not cached as in getNote.
        return hciConnection.getCksum() == null ? ConnectionUtils.checksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL) : hciConnection.getCksum();
    }

    @Override
    public RangeKey getOperationDays() {
        // Parsed together with the start and end points passed into the constructor.
        return CursorColumns.parseOperationDays(hciConnection.getSDays(), fromPoint, toPoint);
    }

    @Override
    public int getFirstSectionIndex() {
        // -1 when the connection has no bad section reference.
        return hciConnection.getBadSecRefX() == null ? -1 : hciConnection.getBadSecRefX();
    }

    @Override
    public TariffDetails getTariff() {
        return tariff;
    }

    @Override
    public void setTariff(TariffDetails details) {
        // Replaces any tariff built from the tariff result and sets the flag read by hasBike.
        tariff = details;
        tariffSet = true;
    }

    @Override
    public int getTransferTime() {
        return 0;
    }

    @Override
    public OperatorInfo getOperatorInfo() {
        return CursorColumns.createOperatorInfo(common, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality rests on message text: two distinct objects with the same checksum are equal.
        // If this text is null, only identity makes them equal.
        if (obj instanceof app.api.Connection == false) {
            return false;
        } else {
            if (getMessageText() != null) {
                return getMessageText().equals(((app.api.Connection)obj).getMessageText());
            } else {
                return super.equals(obj);
            }
        }
    }

    @Override
    public int hashCode() {
        String text = getMessageText();
        // Matches equals: equal non-null texts give equal hashes, and a null text falls back to
        // the identity hash.
        return text != null ? text.hashCode() : super.hashCode();
    }
}
