/*
 * Represents one journey leg of a connection as JSON tagged with "class" "JourneyCS". The journey
 * itself sits under "journey" as a JsonJourney, its stops under "stops", further journeys under
 * "parTr", and section-level lists, times and counts under their own keys. Journey-level getters
 * delegate to the wrapped JsonJourney, while section getters parse json on every call with no
 * caching, so each call returns a new object. The copy constructor writes every key the getters
 * read, including the "class" tag and "journey" object that the JSON constructor requires.
 */
package app.journey.json;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import app.api.DataHolder;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.api.LineInfo;
import app.api.NamedItem;
import app.api.RangeKey;
import app.api.RouteDescriptor;

import app.journey.ErrorMessages;

import app.loader.TaskFactory;

import app.reload.ReloadCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.google.gson.reflect.TypeToken;

public class JsonJourneyConSection extends JsonBaseSection implements ExtendedJourney {

    /**
     * Shares its JsonObject with the "journey" member of json in both constructors, so changes
     * made through either are visible in the other.
     */
    public final JsonJourney journey;

    /**
     * Gson needs these TypeToken types to keep the generic argument of JourneyPropertyList when
     * writing and reading; plain Class objects would lose it to erasure.
     */
    public static final Type stringListType = new TypeToken<JourneyPropertyList<String>>() {}.getType();
    public static final Type operationDayListType = new TypeToken<JourneyPropertyList<RangeKey>>() {}.getType();

    public JsonJourneyConSection(JsonObject jsonObject) {
        super(jsonObject);
        // The JSON constructor accepts only objects tagged "JourneyCS" and throws
        // IllegalArgumentException otherwise, before the journey member is read.
        if (!"JourneyCS".equals(jsonObject.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
        }
        journey = new JsonJourney(jsonObject.getAsJsonObject("journey"));
    }

    public JsonJourneyConSection(ExtendedJourney section) {
        super(section);
        json.addProperty("class", "JourneyCS");
        journey = new JsonJourney(section);
        JsonElement journeyJson = journey.json;
        json.add("journey", journeyJson == null ? JsonNull.INSTANCE : journeyJson);
        JsonArray stops = new JsonArray();
        // One stop is written per leg index, 0 to getLegCount()-1, so getLegCount later equals the
        // size of "stops"; a section with three legs stores three stops.
        for (int i = 0; i < section.getLegCount(); ++i) {
            stops.add(new JsonStop(section.getStop(i)).json);
        }
        json.add("stops", stops);
        JsonArray pj = new JsonArray();
        // Same pairing for subsections: getSubsectionCount reads the size of "parTr", and
        // getJourney(i) wraps its i-th entry.
        for (int i = 0; i < section.getSubsectionCount(); ++i) {
            pj.add(new JsonJourney(section.getJourney(i)).json);
        }
        json.add("parTr", pj);
        JsonElement depDate = gson.toJsonTree(section.getDepartureTime(), DateTime.class);
        json.add("depDate", depDate == null ? JsonNull.INSTANCE : depDate);
        JsonElement opDays = gson.toJsonTree(section.getOperationDays(), operationDayListType);
        json.add("opDays", opDays == null ? JsonNull.INSTANCE : opDays);
        // Warnings go under "names", notes under "numbers" and infos under "dirs"; the getters
        // further down read those same keys.
        JsonElement names = gson.toJsonTree(section.getWarnings(), stringListType);
        json.add("names", names == null ? JsonNull.INSTANCE : names);
        JsonElement numbers = gson.toJsonTree(section.getNotes(), stringListType);
        json.add("numbers", numbers == null ? JsonNull.INSTANCE : numbers);
        JsonElement dirs = gson.toJsonTree(section.getInfos(), stringListType);
        json.add("dirs", dirs == null ? JsonNull.INSTANCE : dirs);
        // addProperty stores JSON null when there are no extras, which getExtras recognises and
        // turns back into null.
        json.addProperty("reservation", section.getExtras() != null ? section.getExtras().getData() : null);
        // Both counts are stored as plain numbers and read back with -1 passed as the default when
        // the key is absent.
        json.addProperty("prevStop", section.getStopCount2());
        json.addProperty("prog", section.getChangeCount());
    }

    @Override
    public JourneyPropertyList<RangeKey> getOperationDays() {
        // Parsed again on each call through the TypeToken type, so callers receive a fresh list.
        return gson.fromJson(json.get("opDays"), operationDayListType);
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public int getProductClass() {
        return journey.getProductClass();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public JourneyList getFrequency() {
        return journey.getFrequency();
    }

    @Override
    public JourneyDetails getAllStops() {
        return journey.getAllStops();
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isAllStopsAvailable() {
        return false;
    }

    @Override
    public int getChangeCount() {
        return ErrorMessages.getInt(json, "prog", -1);
    }

    @Override
    public DataHolder getExtras() {
        if (json.has("reservation")) {
            if (json.get("reservation") instanceof JsonNull) {
                return null;
            }
            // The reservation type is only present in some builds, so it is looked up by name
            try {
                // Builds the holder from the stored string through a String constructor; any
                // exception in the lookup, construction or cast returns null instead of
                // propagating.
                return (DataHolder) Class.forName("de.talnolor.data.db.DbReservation").getConstructor(String.class).newInstance(json.get("reservation").getAsString());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getShortName() {
        return journey.getShortName();
    }

    @Override
    public JourneyPropertyList<String> getNotes() {
        return gson.fromJson(json.get("numbers"), stringListType);
    }

    @Override
    public void setExtras(DataHolder dataHolder) {
        // Replaces the stored string; getExtras rebuilds a holder from it on its next call.
        json.addProperty("reservation", dataHolder.getData());
    }

    @Override
    public Journey getJourney(int i) {
        // A new JsonJourney is created per call, so its lazy caches are not shared between calls;
        // an index outside 0..getSubsectionCount()-1 throws from JsonArray.get.
        return new JsonJourney(json.getAsJsonArray("parTr").get(i).getAsJsonObject());
    }

    @Override
    public JourneyPropertyList<String> getInfos() {
        return gson.fromJson(json.get("dirs"), stringListType);
    }

    @Override
    public Stop getStop(int i) {
        // Same per-call wrapping as getJourney, indexed 0..getLegCount()-1.
        return new JsonStop(json.getAsJsonArray("stops").get(i).getAsJsonObject());
    }

    @Override
    public DateTime getDepartureTime() {
        return gson.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public String getLineNumber() {
        return journey.getLineNumber();
    }

    @Override
    public String getLineNumberFromContext() {
        return journey.getLineNumberFromContext();
    }

    @Override
    public String getLineId() {
        return null;
    }

    @Override
    public JourneyPropertyList<String> getWarnings() {
        return gson.fromJson(json.get("names"), stringListType);
    }

    @Override
    public String getCategory() {
        return journey.getCategory();
    }

    @Override
    public String getAdminCode() {
        return journey.getAdminCode();
    }

    @Override
    public String getDestination() {
        return journey.getDestination();
    }

    @Override
    public void loadStopSequence(TaskFactory taskFactory, LoadDataCallback loadDataCallback) {
        journey.loadStopSequence(taskFactory, loadDataCallback);
    }

    @Override
    public int getLegCount() {
        return json.getAsJsonArray("stops").size();
    }

    @Override
    public LineInfo getStatistics() {
        return journey.getStatistics();
    }

    @Override
    public int getStopCount2() {
        return ErrorMessages.getInt(json, "prevStop", -1);
    }

    @Override
    public String getJourneyNumber() {
        return journey.getJourneyNumber();
    }

    @Override
    public String getOrigin() {
        return journey.getOrigin();
    }

    @Override
    public LineDescriptor getOverviewStyle() {
        return journey.getOverviewStyle();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return journey.getProblemState();
    }

    @Override
    public int getSubsectionCount() {
        return json.getAsJsonArray("parTr").size();
    }

    @Override
    public RouteDescriptor getIcon() {
        return journey.getIcon();
    }

    @Override
    public LineDescriptor getDetailStyle() {
        return journey.getDetailStyle();
    }

    @Override
    public JourneyHandle getHandle() {
        return journey.getHandle();
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        return journey.hasStopSequenceLoaded();
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public GeoPoint getPosition() {
        return null;
    }

    @Override
    public NamedItem getOperator() {
        return journey.getOperator();
    }

    @Override
    public void reload(TaskFactory taskFactory, ReloadCallback model) {
        // Reports this section itself, not the inner journey, as reloaded; nothing is fetched.
        model.onJourneyReloaded(this);
    }
}
