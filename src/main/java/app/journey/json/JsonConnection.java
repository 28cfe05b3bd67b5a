/*
 * Presents a JsonObject as a Connection, reading each value from a fixed key on every call and
 * converting enums, dates and other nested values with Gson. Sections in the cs array are wrapped
 * on demand by trying each known section type in turn. Identity rests on a checksum:
 * getMessageText returns the stored checksum or computes one through ConnectionUtils, and equals
 * and hashCode both use it. The anyday checksum follows the same stored-or-computed pattern, and
 * members without JSON data return fixed values.
 */
package app.journey.json;

import de.talnolor.data.TalnolorDataTypes;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonConnection implements Connection {

    public final Gson gson = ConnectionJson.buildConverter();

    public final JsonObject json;

    public JsonConnection(JsonObject json) {
        this.json = json;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return gson.fromJson(json.get("reservationState"), TalnolorDataTypes.ReservationState.class);
    }

    @Override
    public boolean isBookable() {
        return json.getAsJsonPrimitive("impAttrAvail").getAsBoolean();
    }

    @Override
    public JourneySection getSection(int i) {
        // Throws if i is outside the cs array or the element is not an object; each call builds a
        // new wrapper, so repeated calls give distinct objects.
        JsonObject jo = json.getAsJsonArray("cs").get(i).getAsJsonObject();
        // try all possible section types
        try {
            // Each constructor throws IllegalArgumentException when the class key does not match
            // its type, which moves on to the next candidate; null comes back when none accepts
            // it. A missing class key makes the JsonStyledSection check throw
            // NullPointerException, which is not caught here.
            return new JsonJourneyConSection(jo);
        }
        catch (IllegalArgumentException ignored) {}
        try {
            return new JsonStyledSection(jo);
        }
        catch (IllegalArgumentException ignored) {}
        return null;
    }

    @Override
    public Metric getSectionList() { // This is for eco values
        // ecoValue is required and ecoRating optional: {"ecoValue": 2.5} gives new Measure(null,
        // 2.5), and adding "ecoRating": 3 gives new Measure(3, 2.5).
        double ecoValue = json.getAsJsonPrimitive("ecoValue").getAsDouble();
        Integer ecoRating = null;

        if (json.has("ecoRating")) {
            ecoRating = json.getAsJsonPrimitive("ecoRating").getAsInt();
        }
        Measure sections = new Measure(ecoRating, ecoValue);
        return sections;
    }

    @Override
    public boolean isFlexible() {
        return json.getAsJsonPrimitive("sotAllowed").getAsBoolean();
    }

    @Override
    public String getNote() {
        // Uses the ANYDAY checksum type, unlike getMessageText, which uses NORMAL; this method
        // does not store a computed value, so it is computed again on each call.
        String checksum = ErrorMessages.getString(json, "checksumAnyDay");
        // compute the checksum if none is stored
        if (checksum == null) {
            checksum = ConnectionUtils.checksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
        }
        return checksum;
    }

    @Override
    public int getChangeCount() {
        return ErrorMessages.getInt(json, "useableTime", -1);
    }

    @Override
    public Stop getArrivalStop() {
        return new JsonStop(json.getAsJsonObject("arrSt"));
    }

    @Override
    public int getDuration() {
        return json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    public Stop getDepartureStop() {
        return new JsonStop(json.getAsJsonObject("depSt"));
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two connections are equal when their NORMAL checksums from getMessageText match,
        // whatever their class; the other side's checksum comes from its own getMessageText. Only
        // a null checksum on this side leads to super.equals.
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
    public int hashCode() {
        // Uses the same checksum as equals, so connections equal by checksum also share a hash
        // code.
        String checksum = getMessageText();
        if (checksum != null) {
            return checksum.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public int getCrossingCount() {
        return json.getAsJsonPrimitive("trCnt").getAsInt();
    }

    @Override
    public int getTransferTime() {
        return json.getAsJsonPrimitive("hint").getAsInt();
    }

    @Override
    public int getSectionCount() {
        return json.getAsJsonArray("cs").size();
    }

    @Override
    public int getDistance() {
        return json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public String getId() {
        // Unlike most getters, a missing id gives null instead of an exception.
        return json.has("id") ? json.getAsJsonPrimitive("id").getAsString() : null;
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        return gson.fromJson(json.getAsJsonArray("msg").get(i), ConnectionMessage.class);
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public RangeKey getOperationDays() {
        return gson.fromJson(json.get("opDays"), RangeKey.class);
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return gson.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
    }

    @Override
    public String getReconstructionKey() {
        return ErrorMessages.getString(json, "recKey");
    }

    @Override
    public DateTime getDepartureTime() {
        return gson.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return gson.fromJson(json.get("altState"), TalnolorDataTypes.Alternatives.class);
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getConnectionGisType() {
        return gson.fromJson(json.get("gisType"), TalnolorDataTypes.ConnectionGisType.class);
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        TalnolorDataTypes.ConnectionErrorType errType = gson.fromJson(json.get("error"), TalnolorDataTypes.ConnectionErrorType.class);
        // A missing or null error key counts as OK, so callers never get null here.
        return errType == null ? TalnolorDataTypes.ConnectionErrorType.OK : errType;
    }

    @Override
    public String getMessageText() {
        // Serves as the identity key for equals and hashCode; a stored checksum wins, so two
        // connections with matching stored checksums are equal even if other fields differ.
        String checksum = ErrorMessages.getString(json, "checksum");
        // compute the checksum if none is stored
        if (null == checksum) {
            checksum = ConnectionUtils.checksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        }
        return checksum;
    }

    @Override
    public int getFirstSectionIndex() {
        return json.getAsJsonPrimitive("badElIdx").getAsInt() ;
    }

    /**
     * No tariff is kept: setTariff ignores its argument, so this stays null.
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
