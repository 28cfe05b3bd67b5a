package app.journey.json;

import de.talnolor.data.TalnolorDataTypes$Alternatives;
import de.talnolor.data.TalnolorDataTypes$ChangeRating;
import de.talnolor.data.TalnolorDataTypes$ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes$ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes$ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes$ProblemState;
import de.talnolor.data.TalnolorDataTypes$ReservationState;
import de.talnolor.data.TalnolorDataTypes$SubscriptionState;
import de.talnolor.data.Stop;

import app.api.Connection;
import app.api.ConnectionMessage;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.JourneySection;
import app.api.Metric;
import app.api.OperatorInfo;
import app.api.RangeKey;
import app.api.TariffDetails;
import app.collections.Measure;
import app.journey.ErrorMessages;

import b8.e_2;
import b8.q_2;

public class JsonConnection implements Connection {

    /**
     * Each instance builds its own converter.
     */
    public final e_2 gson = ConnectionJson.buildConverter();

    public final q_2 json;

    public JsonConnection(q_2 json) {
        this.json = json;
    }

    @Override
    public TalnolorDataTypes$ReservationState getReservationState() {
        return gson.c(json.q("reservationState"), TalnolorDataTypes$ReservationState.class);
    }

    @Override
    public boolean isBookable() {
        return json.t("impAttrAvail").n();
    }

    @Override
    public JourneySection getSection(int i) {
        // Section types are tried in order. JsonStyledSection rejects any "class" other than
        // "IVCS"; only IllegalArgumentException moves on to the next type.
        q_2 jo = json.r("cs").f.get(i).j();
        // try all possible section types
        try {
            return new JsonJourneyConSection(jo);
        }
        catch (IllegalArgumentException ignored) {}
        try {
            return new JsonStyledSection(jo);
        }
        catch (IllegalArgumentException ignored) {}
        // A section that no type accepts yields null, so callers must handle null.
        return null;
    }

    @Override
    public Metric getSectionList() { // This is for eco values
        double ecoValue = json.t("ecoValue").o();
        Integer ecoRating = null;

        // ecoRating stays null when the key is absent, while ecoValue is always read.
        if (json.u("ecoRating")) {
            ecoRating = json.t("ecoRating").d();
        }
        Measure sections = new Measure(ecoRating, ecoValue);
        return sections;
    }

    @Override
    public boolean isFlexible() {
        return json.t("sotAllowed").n();
    }

    @Override
    public String getNote() {
        // A stored checksum is used first; otherwise it is computed from this connection on every
        // call and not cached.
        String checksum = ErrorMessages.getString(json, "checksumAnyDay");
        // compute the checksum if none is stored
        if (checksum == null) {
            checksum = ConnectionUtils.checksum(this, TalnolorDataTypes$ConnectionChecksumType.ANYDAY);
        }
        return checksum;
    }

    @Override
    public int getChangeCount() {
        // -1 is passed as the fallback value for "useableTime".
        return ErrorMessages.getInt(json, "useableTime", -1);
    }

    @Override
    public Stop getArrivalStop() {
        return new JsonStop(json.s("arrSt"));
    }

    @Override
    public int getDuration() {
        return json.t("dur").d();
    }

    @Override
    public Stop getDepartureStop() {
        return new JsonStop(json.s("depSt"));
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Equality goes by the NORMAL checksum. Any Connection implementation with the same checksum
     * string is equal, whatever its class. The identity fallback applies only when no checksum can
     * be obtained at all.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Connection)) {
            return false;
        }
        if (getMessageText() != null) {
            return getMessageText().equals(((Connection) obj).getMessageText());
        }
        return super.equals(obj);
    }

    @Override
    public int getCrossingCount() {
        return json.t("trCnt").d();
    }

    @Override
    public int getTransferTime() {
        return json.t("hint").d();
    }

    @Override
    public int getSectionCount() {
        return json.r("cs").size();
    }

    @Override
    public int getDistance() {
        return json.t("dist").d();
    }

    @Override
    public String getId() {
        // Returns null when "id" is absent, so a missing key is never read.
        return json.u("id") ? json.t("id").m() : null;
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        return gson.c(json.r("msg").f.get(i), ConnectionMessage.class);
    }

    @Override
    public int getMessageCount() {
        return json.r("msg").size();
    }

    @Override
    public RangeKey getOperationDays() {
        return gson.c(json.q("opDays"), RangeKey.class);
    }

    @Override
    public TalnolorDataTypes$ProblemState getProblemState() {
        return gson.c(json.q("problemState"), TalnolorDataTypes$ProblemState.class);
    }

    @Override
    public String getReconstructionKey() {
        return ErrorMessages.getString(json, "recKey");
    }

    @Override
    public DateTime getDepartureTime() {
        return gson.c(json.q("depDate"), DateTime.class);
    }

    /**
     * Always NO for connections built from JSON.
     */
    @Override
    public TalnolorDataTypes$SubscriptionState isSubscribable() {
        return TalnolorDataTypes$SubscriptionState.NO;
    }

    @Override
    public TalnolorDataTypes$Alternatives getAlternatives() {
        return gson.c(json.q("altState"), TalnolorDataTypes$Alternatives.class);
    }

    @Override
    public TalnolorDataTypes$ConnectionGisType getConnectionGisType() {
        return gson.c(json.q("gisType"), TalnolorDataTypes$ConnectionGisType.class);
    }

    @Override
    public TalnolorDataTypes$ChangeRating getChangeRating() {
        return gson.c(json.q("chgRating"), TalnolorDataTypes$ChangeRating.class);
    }

    @Override
    public TalnolorDataTypes$ConnectionErrorType getErrorType() {
        TalnolorDataTypes$ConnectionErrorType errType = gson.c(json.q("error"), TalnolorDataTypes$ConnectionErrorType.class);
        // A null conversion result becomes OK, so this never returns null.
        return errType == null ? TalnolorDataTypes$ConnectionErrorType.OK : errType;
    }

    @Override
    public String getMessageText() {
        String checksum = ErrorMessages.getString(json, "checksum");
        // compute the checksum if none is stored
        if (null == checksum) {
            // Same scheme as getNote, but with the NORMAL checksum type; equals relies on this
            // value.
            checksum = ConnectionUtils.checksum(this, TalnolorDataTypes$ConnectionChecksumType.NORMAL);
        }
        return checksum;
    }

    @Override
    public int getFirstSectionIndex() {
        return json.t("badElIdx").d() ;
    }

    /**
     * This JSON form holds no tariff: getTariff always returns null and setTariff discards its
     * argument.
     */
    @Override
    public TariffDetails getTariff() {
        return null;
    }

    @Override
    public boolean hasBike() {
        return false;
    }

    @Override
    public OperatorInfo getOperatorInfo() {
        return null;
    }

    @Override
    public void setTariff(TariffDetails tariffDetails) {

    }
}
