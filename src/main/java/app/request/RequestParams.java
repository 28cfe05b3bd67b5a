/*
 * Holds the inputs of a transit query and turns them into a line-based key=value text, and
 * rebuilds them from that text. deserialize picks the concrete subclass from a numeric type or a
 * class name, and creates it through its Map constructor, which is expected to call fromMap.
 * Options live in a sorted map and are checked against the definitions from getOptionMap, so
 * stored values and constraints depend on that map. equals and hashCode compare the serialized
 * text, so any field that serializeWithFlags writes takes part in identity.
 */
package app.request;

import android.util.Log;

import app.api.DateTime;
import app.api.JourneyList;
import de.talnolor.data.TalnolorDataTypes;
import app.api.RouteDescriptor;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import app.api.LineInfo;
import app.api.LineDescriptor;
import de.talnolor.data.Location;
import app.api.NamedItem;
import de.talnolor.data.Stop;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionConstraint;
import de.talnolor.data.request.options.model.RequestOptionMap;

import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import app.config.AppSettings;

import app.connectionservice.JourneyRequest;

import app.journey.ErrorMessages;

import app.journey.json.ConnectionJson;
import app.journey.json.JsonJourney;
import app.journey.json.JsonStop;
import app.journey.json.JsonJourney2;

import app.request2.RequestConfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import bicycle.BicycleDepartureSupport;
import requesttime.RequestTimeSupport;

import com.google.gson.JsonParser;

/**
 * Utility class that stores a Location and DateTime, which is used as parameters
 * for public transport queries.
 */
public abstract class RequestParams implements BicycleDepartureSupport, RequestTimeSupport
{

    /**
     * serializeWithFlags writes this field as a name and a location line unless flag 256 is set.
     * getStartLocations exposes it only while no journey is set.
     */
    public Location startLocation;

    /**
     * null means no fixed time. The constructor and setRequestTimeChecked choose between null and
     * the current time from REQUEST_NOW_SETS_NOW_MODE.
     */
    public DateTime requestTime = null;

    public boolean bicycleDeparture;

    /**
     * journey and referenceStop are serialized and parsed only as a pair; clearJourney resets
     * both.
     */
    public Journey journey;

    public Stop referenceStop;

    public TalnolorDataTypes.SearchMode searchMode = TalnolorDataTypes.SearchMode.ONLINE_PREFERRED;

    public TalnolorDataTypes.RealtimeMode realtimeMode = TalnolorDataTypes.RealtimeMode.DEFAULT;

    /**
     * Binary product mask text. When it is empty, getProducts uses the defaults for
     * getProductType.
     */
    public String productsField = "";

    /**
     * putOption removes values equal to an option's default, so this map holds only non-default
     * values. Its TreeMap order makes the serialized option lines sorted by key.
     */
    public Map<String, Object> options = new TreeMap<>();

    public RequestParams()
    {
        // No start, no explicit time and bicycle departure set to true; the stored time then
        // depends on the setting handled below.
        this(null, null, true);
    }

    public RequestParams(Location start, DateTime requestTime, boolean bicycleDeparture)
    {
        startLocation = start;
        // A given time is copied. With no time, REQUEST_NOW_SETS_NOW_MODE (default true) keeps
        // null, and false fixes the current time instead.
        if (requestTime != null) {
            this.requestTime = new DateTime(requestTime);
        } else if (!AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.requestTime = new DateTime();
        }
        this.bicycleDeparture = bicycleDeparture;
    }

    public static RequestParams parse(String data)
    {
        return deserialize(RequestParams.class, data);
    }

    /**
     * Deserializes a request params string of a given type.
     *
     * @param cast The class required by the caller.
     * @param data The serialized data.
     */
    public static <T extends RequestParams> T deserialize(Class<T> cast, String data)
    {
        // Null input gives null rather than an empty object.
        if (data == null) {
            return null;
        }
        Map<String, String> lookup = ErrorMessages.parseToMap(data);
        Class<? extends RequestParams> rpc = null;
        // A type key takes precedence over the class name: 0 selects JourneyRequest and 1 selects
        // RequestConfig. Any other number leaves the class unresolved, so the class name is tried.
        // A non-numeric type throws NumberFormatException out of this method.
        if (lookup.get("type") != null) {
            switch (Integer.parseInt(lookup.get("type"))) {
                case 0:
                    rpc = JourneyRequest.class;
                    break;
                case 1:
                    rpc = RequestConfig.class;
                    break;
            }
        }

        String classname = lookup.get("requestParamClass");
        if (rpc == null && classname != null) {
            try {
                // An unknown class name leaves rpc null. The cast is unchecked, so the subtype
                // test below is what limits the result to cast.
                rpc = (Class<? extends RequestParams>) Class.forName(classname);
            } catch (ClassNotFoundException e) {
            }
        }
        // Null is returned when no class was found or the class is not a subtype of cast. For
        // example, asking for JourneyRequest with type=1 returns null.
        if (rpc == null || !cast.isAssignableFrom(rpc)) {
            return null;
        }
        try {
            // The class must have a public constructor taking a Map. Any reflective failure, or an
            // exception from that constructor, is logged and gives null.
            Constructor<?> c = rpc.getConstructor(Map.class);
            return (T) c.newInstance(lookup);
        } catch (Exception e) {
            Log.e("RequestParams", "Cannot deserialize request params", e);
            return null;
        }
    }

    public final String serialize()
    {
        return serializeWithFlags(0);
    }

    /**
     * Flag bits: 1 keeps only the time of day, and 1 together with 2 omits the time. Bit 2 alone
     * has no effect. 4 omits bdepart, 32 omits products, 128 uses the location string variant, 256
     * omits the start, and 512 stops after the start lines.
     */
    public String serializeWithFlags(int flags)
    {
        // The version line is always written first; fromMap uses it to pick legacy or typed option
        // parsing.
        StringBuilder b = new StringBuilder("version=").append(4).append("\n");
        if ((flags & 256) == 0 && startLocation != null) {
            b.append("startLocationName=");
            b.append(startLocation.getName());
            b.append("\n");
            if ((flags & 128) == 0) {
                b.append("startLocation=");
                b.append(startLocation.getLocationAsString());
                b.append("\n");
            } else {
                b.append("startLocation=");
                b.append(startLocation.getLocationAsString(true));
                b.append("\n");
            }
        }
        // With bit 512 the text holds only the version and start lines, whatever other bits are
        // set.
        if ((flags & 512) == 512) {
            return b.toString();
        }
        if ((flags & 3) != 3 && requestTime != null) {
            long requestTimeValue = requestTime.getMillis();
            if ((flags & 1) != 0) {
                // The day is dropped while the minute of the day is kept. For example, 90,000,000
                // ms becomes 1500 minutes, 1500 % 1440 = 60, and the result is 3,600,000 ms.
                requestTimeValue = requestTimeValue / 60000L % 1440L * 60000L;
            }

            b.append("requestTime=");
            b.append(requestTimeValue);
            b.append("\n");
        }
        if ((flags & 4) == 0) {
            b.append("bdepart=");
            b.append(bicycleDeparture ? "1" : "0");
            b.append("\n");
        }
        if ((flags & 32) == 0 && productsField != null) {
            b.append("productsField=");
            // Products equal to the type's defaults are written empty, so an explicit default mask
            // and an unset mask serialize, and therefore compare, the same.
            b.append(productsField.equals(ErrorMessages.getDefaultProducts(this.getProductType())) ? "" : productsField);
            b.append("\n");
        }
        // The journey is written only together with a reference stop, as one JSON object built
        // field by field. Styles and the problem state become JsonNull when null. Operator,
        // statistics, handle, frequency and stop list are left out when null.
        if (journey != null && referenceStop != null) {
            b.append("journey=");
            Gson gson = ConnectionJson.buildConverter();
            JsonObject journeyJson = new JsonObject();
            ErrorMessages.addProperty(journeyJson, "name", journey.getName());
            ErrorMessages.addProperty(journeyJson, "id", journey.getId());
            ErrorMessages.addProperty(journeyJson, "nameS", journey.getShortName());
            ErrorMessages.addProperty(journeyJson, "cat", journey.getCategory());
            ErrorMessages.addProperty(journeyJson, "nr", journey.getJourneyNumber());
            ErrorMessages.addProperty(journeyJson, "lineId", journey.getLineId());
            ErrorMessages.addProperty(journeyJson, "line", journey.getLineNumber());
            journeyJson.add("cls", new JsonPrimitive(journey.getProductClass()));
            JsonElement style = gson.toJsonTree(journey.getIcon(), RouteDescriptor.class);
            journeyJson.add("style", style == null ? JsonNull.INSTANCE : style);
            ErrorMessages.addProperty(journeyJson, "admin", journey.getAdminCode());
            if (journey.getOperator() != null) {
                JsonElement operator = gson.toJsonTree(journey.getOperator(), NamedItem.class);
                journeyJson.add("op", operator == null ? JsonNull.INSTANCE : operator);
            }
            if (journey.getStatistics() != null) {
                JsonElement statistics = gson.toJsonTree(journey.getStatistics(), LineInfo.class);
                journeyJson.add("stats", statistics == null ? JsonNull.INSTANCE : statistics);
            }
            ErrorMessages.addProperty(journeyJson, "lineRC", journey.getLineNumberFromContext());
            JsonElement problemState = gson.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class);
            journeyJson.add("problemState", problemState == null ? JsonNull.INSTANCE : problemState);
            ErrorMessages.addProperty(journeyJson, "org", journey.getOrigin());
            ErrorMessages.addProperty(journeyJson, "dest", journey.getDestination());
            JsonElement overviewStyle = gson.toJsonTree(journey.getOverviewStyle(), LineDescriptor.class);
            journeyJson.add("overviewStyle", overviewStyle == null ? JsonNull.INSTANCE : overviewStyle);
            JsonElement detailStyle = gson.toJsonTree(journey.getDetailStyle(), LineDescriptor.class);
            journeyJson.add("detailStyle", detailStyle == null ? JsonNull.INSTANCE : detailStyle);
            if (journey.getHandle() != null) {
                JsonElement handle = gson.toJsonTree(journey.getHandle(), JourneyHandle.class);
                journeyJson.add("handle", handle == null ? JsonNull.INSTANCE : handle);
            }
            if (journey.getFrequency() != null) {
                JsonElement frequency = gson.toJsonTree(journey.getFrequency(), JourneyList.class);
                journeyJson.add("freq", frequency == null ? JsonNull.INSTANCE : frequency);
            }
            if (journey.getAllStops() != null) {
                JsonElement allStops = new JsonJourney2(journey.getAllStops()).json;
                journeyJson.add("allstops", allStops == null ? JsonNull.INSTANCE : allStops);
            }
            // JsonObject.toString produces compact JSON with no newlines, so the journey fits on
            // one key=value line.
            b.append(journeyJson.toString());
            b.append("\n");

            b.append("referenceStop=");
            b.append(new JsonStop(referenceStop).toString());
            b.append("\n");
        }
        b.append("realtimeMode=");
        // Written through the enum's toString and read back with valueOf in fromMap.
        b.append(realtimeMode);
        b.append("\n");

        // The options are copied first, so the filtering below never changes the stored options.
        Map<String, Object> sorted = new TreeMap<>(options);
        // remove constrained options that are turned off
        for (String key : getOptionMap().getConstrainedOptions()) {
            // Options whose constraint is not met are left out. A stale value behind an inactive
            // switch therefore does not change the text or equality.
            if (!isOptionActive(key)) {
                sorted.remove(key);
            }
        }
        // include default values of persistable options
        for (String key : getOptionMap().getPersistDefaultOptions()) {
            // putOption strips default values, so defaults of persist-default options are added
            // back here and appear in the text explicitly.
            if (!sorted.containsKey(key)) {
                RequestOption defaultOption = (RequestOption) getOptionMap().get(key);
                sorted.put(key, defaultOption.getDefaultValue());
            }
        }
        for (Map.Entry<String, Object> option : sorted.entrySet()) {
            // Each line gets a type prefix, for example "B>wheelchair=true". Any value that is not
            // an Integer or Boolean is written with S and is read back as a String.
            b.append(option.getValue() instanceof Integer ? 'I' : option.getValue() instanceof Boolean ? 'B' : 'S');
            b.append('>');
            b.append(option.getKey());
            b.append("=");
            b.append(option.getValue());
            b.append("\n");
        }
        return b.toString();
    }

    public int getVersion(Map<String, String> data)
    {
        // A missing version counts as 0, which fromMap treats as the legacy format.
        return data.get("version") != null ? Integer.parseInt(data.get("version")) : 0;
    }

    public void parseLegacyOptions(Map<String, String> data) {
        // Legacy flags are true only for the number 1; a non-numeric value throws
        // NumberFormatException.
        if (data.get("bbike") != null) {
            putOption("bicycleCarriage", Integer.parseInt(data.get("bbike")) == 1);
        }
        if (data.get("wheelchair") != null) {
            putOption("wheelchair", Integer.parseInt(data.get("wheelchair")) == 1);
        }
        if (data.get("lowFloorVehicleOnly") != null) {
            putOption("lowFloorOnly", "1".equals(data.get("lowFloorVehicleOnly")));
        }
        if (data.get("baim") != null) {
            String[] baimAgencies = AppSettings.instance.getStringArray("BAIM_META_FILTERS", "");
            int selection = Integer.parseInt(data.get("baim"));
            // The legacy baim value is an index into the BAIM_META_FILTERS array; an index outside
            // the array sets no option.
            if (selection >= 0 && selection < baimAgencies.length) {
                putOption("baim", baimAgencies[selection]);
            }
        }
    }

    public void fromMap(Map<String, String> data)
    {
        // The start is rebuilt only when a non-empty name is present; otherwise the current start
        // location is kept.
        if (data.get("startLocationName") != null && !"".equals(data.get("startLocationName"))) {
            startLocation = Location.createLocation(data.get("startLocationName"), data.get("startLocation"));
        }

        if (data.get("bdepart") != null) {
            bicycleDeparture = Integer.parseInt(data.get("bdepart")) == 1;
        }

        // Without a requestTime line, the time set by the constructor stays in place.
        if (data.get("requestTime") != null) {
            DateTime requestTimeValue = new DateTime();
            requestTimeValue.setMillis(Long.parseLong(data.get("requestTime")));
            requestTime = requestTimeValue;
        }
        if (data.get("productsField") != null) {
            // only a binary product mask is accepted
            try {
                // Parsing with radix 2 accepts only binary masks that fit in an int. "101" is
                // stored, while "12", or 32 binary digits, is caught and the old mask stays.
                Integer.parseInt(data.get("productsField"), 2);
                productsField = data.get("productsField");
            } catch (Throwable e) {
            }
        }

        // Both lines must be present; a journey without a reference stop is ignored.
        if (data.get("journey") != null && data.get("referenceStop") != null) {
            JsonElement journeyJson = JsonParser.parseString(data.get("journey"));
            this.journey = new JsonJourney(journeyJson.getAsJsonObject());

            JsonElement stopJson = JsonParser.parseString(data.get("referenceStop"));
            this.referenceStop = new JsonStop(stopJson.getAsJsonObject());
        }


        // Default options parsing
        if (data.get("realtimeMode") != null) {
            // An unknown mode name makes valueOf throw IllegalArgumentException, which is not
            // caught here.
            realtimeMode = TalnolorDataTypes.RealtimeMode.valueOf(data.get("realtimeMode"));
        }

        // versions 0 and 1 store their options in the legacy format
        if (getVersion(data) <= 1) {
            // Versions 0 and 1 return after the legacy options, so typed "X>" lines in such data
            // are ignored.
            parseLegacyOptions(data);
            return;
        }

        // interpret map entries as option parameters
        for (Map.Entry<String, String> e : data.entrySet()) {
            boolean parsed = false;
            String key = e.getKey();
            // Every key passes through here, including plain ones like "version", which fit no
            // prefix below and are skipped. A key shorter than two characters throws
            // StringIndexOutOfBoundsException.
            String name = e.getKey().substring(2);
            String value = e.getValue();

            // some parameters from earlier versions need to be corrected
            if (getVersion(data) <= 3 && "B>bicycleCarriageNoWalk".equals(key)) {
                putOption("bicycleCarriage", Boolean.parseBoolean(value));
                parsed = true;
            }

            // regular parsing for option parameters
            if (!parsed) {
                // Values go through putOption, so unknown keys, rejected values and defaults are
                // dropped. A non-numeric I> value throws.
                if (key.startsWith("S>")) {
                    putOption(name, value);
                } else if (key.startsWith("I>")) {
                    putOption(name, Integer.parseInt(value));
                } else if (key.startsWith("B>")) {
                    putOption(name, Boolean.parseBoolean(value));
                }
            }
        }
    }

    public DateTime getArrivalTime()
    {
        if (journey == null || referenceStop == null) {
            return null;
        }

        // The stop list's departure time supplies the day, and the reference stop supplies the
        // time. A value of -1 at the stop means that no time is known, and the method returns
        // null.
        DateTime day = journey.getAllStops().getDepartureTime();
        if (referenceStop.getArrivalTime() != -1 && day != null) {
            return new DateTime(day.toDayNumber(), referenceStop.getArrivalTime());
        } else {
            return null;
        }
    }

    public DateTime getDepartureTime()
    {
        if (journey == null || referenceStop == null) {
            return null;
        }

        DateTime day = journey.getAllStops().getDepartureTime();
        if (referenceStop.getDepartureTime() != -1 && day != null) {
            return new DateTime(day.toDayNumber(), referenceStop.getDepartureTime());
        } else {
            return null;
        }
    }

    public String getHandleData() {
        if (journey != null && journey.getHandle() != null) {
            return journey.getHandle().getData();
        }
        return null;
    }

    public String getProductName()
    {
        return journey != null ? journey.getName() : null;
    }

    /**
     * Removes the journey and referenceStop from the request params.
     */
    public void clearJourney()
    {
        this.journey = null;
        this.referenceStop = null;
    }

    /**
     * Flags let callers hash a reduced form. With flag 1, for example, two params that differ only
     * in date hash alike.
     */
    public int hashCodeWithFlags(int hashFlags)
    {
        return serializeWithFlags(hashFlags).hashCode();
    }

    public boolean equals(Object o)
    {
        // Only the text is compared, so two subclasses that produce the same text are equal.
        return o instanceof RequestParams && serialize().equals(((RequestParams) o).serialize());
    }

    public int hashCode()
    {
        // Uses flags 0 like equals, so equal objects have equal hashes.
        return hashCodeWithFlags(0);
    }

    /**
     * Returns the locations currently set for this search. The start location is
     * contained under the key "start" unless a journey is set.
     *
     * @return the map containing all locations that should be used for the query
     */
    public Map<String, Location> getStartLocations()
    {
        Map<String, Location> locations = new LinkedHashMap<>();
        // A set journey hides the start location, so the returned map is empty.
        if (startLocation != null && journey == null) {
            locations.put("start", startLocation);
        }
        return locations;
    }

    /**
     * Sets the start location from the entry with the key "start", if present.
     *
     * @param startLocations the locations that are set for this search
     */
    public void setStartLocations(Map<String, Location> startLocations)
    {
        // A map without "start" keeps the current start; a "start" entry mapped to null clears it.
        if (startLocations.containsKey("start")) {
            startLocation = startLocations.get("start");
        }
    }

    public void setRequestTimeChecked(DateTime requestTime, boolean calledFromNowButtonClicked)
    {
        // A non-null time is always stored. Null is stored for the now button or when
        // REQUEST_NOW_SETS_NOW_MODE is true (its default). Otherwise null becomes the current
        // time.
        if (requestTime != null || (calledFromNowButtonClicked || AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))) {
            this.requestTime = requestTime;
        } else {
            this.requestTime = new DateTime();
        }
    }

    @Override
    public void setRequestTime(DateTime requestTime)
    {
        setRequestTimeChecked(requestTime, false);
    }

    @Override
    public DateTime getRequestTime()
    {
        return requestTime;
    }

    @Override
    public void setBicycleDeparture(boolean bicycleDeparture)
    {
        this.bicycleDeparture = bicycleDeparture;
    }

    @Override
    public boolean isBicycleDeparture()
    {
        return bicycleDeparture;
    }

    public String getProducts() {
        // A null or empty mask falls back to the defaults of getProductType.
        return productsField == null || productsField.isEmpty() ? ErrorMessages.getDefaultProducts(getProductType()) : productsField;
    }

    /**
     * @return the product type whose default products are used when no products field is set.
     */
    public abstract int getProductType();

    public void setProductsField(String productsField)
    {
        // Null or empty input is ignored, so this setter cannot clear a mask.
        if (productsField != null && !productsField.isEmpty()) {
            this.productsField = productsField;
        }
    }

    public RequestOptionMap getOptionMap()
    {
        // Returns a new map on every call. Each option method looks definitions up here, so a key
        // is usable only if this map defines it.
        return new RequestOptionMap();
    }

    public <T> T getOption(String key)
    {
        return getOptionValue(key, false);
    }

    public <T> T getOptionOrDefault(String key)
    {
        return getOptionValue(key, true);
    }

    public final <T> T getOptionValue(String key, boolean fallbackToDefault)
    {
        RequestOption option = (RequestOption) getOptionMap().get(key);
        // An undefined option, or one whose constraint is not met, reads as null even when a value
        // is stored.
        if (option != null && matchesConstraint(option)) {
            T value = (T) options.get(key);
            if (value == null && fallbackToDefault) {
                value = (T) option.getDefaultValue();
            }
            return value;
        }
        return null;
    }

    public boolean getBooleanOption(String key)
    {
        Boolean b = getOptionOrDefault(key);
        // A missing or inactive option counts as false.
        return b != null && b;
    }

    public <T> void putOption(String key, T value)
    {
        RequestOption option = (RequestOption) getOptionMap().get(key);
        // Only values accepted by checkValue are kept. A value equal to the default removes the
        // key instead, so absent and default mean the same thing.
        if (option != null && option.checkValue(value)) {
            if (option.getDefaultValue() != null && option.getDefaultValue().equals(value)) {
                options.remove(key);
            } else {
                options.put(key, value);
            }
        }
    }

    public boolean isOptionActive(String key)
    {
        RequestOption option = (RequestOption) getOptionMap().get(key);
        return option != null && matchesConstraint(option);
    }

    public final boolean matchesConstraint(RequestOption option)
    {
        RequestOptionConstraint constraint = option.getConstraint();
        if (constraint == null) return true;
        // The controlling option is read with its default and is itself subject to its own
        // constraint. An inactive or missing controller gives null, and then this option does not
        // match.
        Object constraintValue = getOptionOrDefault(constraint.getOption());
        if (constraintValue == null) return false;
        return constraintValue.equals(constraint.getValue());
    }

    public boolean isPlainSearch()
    {
        // A search is plain only when baim is unset or inactive and bicycleCarriage is false or
        // unset.
        return getOption("baim") == null && !getBooleanOption("bicycleCarriage");
    }
}
