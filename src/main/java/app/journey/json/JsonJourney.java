/*
 * Wraps a journey as a JsonObject so it can be stored and rebuilt, either around existing JSON or
 * by copying a Journey's values into new JSON through the JsonProduct constructor plus
 * journey-specific keys. Getters read lazily: each checks its public cache field, reads the key
 * from json on a miss and keeps the result. A null result is looked up again on the next call, and
 * later edits to json are not seen once a value is cached. Reload and stop loading do no I/O; the
 * stored JSON is their only source.
 */
package app.journey.json;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.api.RouteDescriptor;

import app.collections.RouteLineStyle;

import app.journey.ErrorMessages;

import app.loader.TaskFactory;

import app.reload.ReloadCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsonJourney extends JsonProduct implements Journey {

    public String origin;
    public String destination;
    public TalnolorDataTypes.ProblemState problemState;
    public String lineNumberFromContext;
    public JourneyList frequency;
    public JourneyHandle handle;
    public Boolean stopSequenceLoaded;
    public JourneyDetails allStops;

    public JsonJourney(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Handle, frequency and stops are written only when non-null, so their keys are left out
     * entirely and the matching getters, which test json.get(key) for null, return null for them.
     */
    public JsonJourney(Journey journey) {
        super(journey);
        ErrorMessages.putString(json, "lineRC", journey.getLineNumberFromContext());
        JsonElement problemStateJson = converter.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class);
        json.add("problemState", problemStateJson == null ? JsonNull.INSTANCE : problemStateJson);
        ErrorMessages.putString(json, "org", journey.getOrigin());
        ErrorMessages.putString(json, "dest", journey.getDestination());
        JsonElement overviewStyleJson = converter.toJsonTree(journey.getOverviewStyle(), LineDescriptor.class);
        json.add("overviewStyle", overviewStyleJson == null ? JsonNull.INSTANCE : overviewStyleJson);
        JsonElement detailStyleJson = converter.toJsonTree(journey.getDetailStyle(), LineDescriptor.class);
        json.add("detailStyle", detailStyleJson == null ? JsonNull.INSTANCE : detailStyleJson);
        if (journey.getHandle() != null) {
            JsonElement handleJson = converter.toJsonTree(journey.getHandle(), JourneyHandle.class);
            json.add("handle", handleJson == null ? JsonNull.INSTANCE : handleJson);
        }
        if (journey.getFrequency() != null) {
            JsonElement frequencyJson = converter.toJsonTree(journey.getFrequency(), JourneyList.class);
            json.add("freq", frequencyJson == null ? JsonNull.INSTANCE : frequencyJson);
        }
        if (journey.getAllStops() != null) {
            // Stops are nested as the JSON of a JsonJourney2 copy, the same shape that getAllStops
            // later wraps again.
            JsonElement allStopsJson = new JsonJourney2(journey.getAllStops()).json;
            json.add("allstops", allStopsJson == null ? JsonNull.INSTANCE : allStopsJson);
        }
    }

    @Override
    public JourneyDetails getAllStops() {
        // The first call builds a JsonJourney2 around the stored "allstops" object and caches it,
        // so further calls return that same instance.
        if (allStops == null && json.get("allstops") != null) {
            allStops = new JsonJourney2(json.get("allstops").getAsJsonObject());
        }
        return allStops;
    }

    @Override
    public String getDestination() {
        if (destination == null) {
            destination = ErrorMessages.getString(json, "dest");
        }
        return destination;
    }

    @Override
    public LineDescriptor getDetailStyle() {
        // Not cached: a missing "detailStyle" makes each call build a new RouteLineStyle, from the
        // icon when getIcon returns one and with the no-argument constructor otherwise.
        // getOverviewStyle follows the same rule for "overviewStyle".
        LineDescriptor lineDescriptor = ErrorMessages.getLineDescriptor(json, "detailStyle");
        if (lineDescriptor == null) {
            RouteDescriptor routeDescriptor = getIcon();
            lineDescriptor = routeDescriptor != null ? new RouteLineStyle(routeDescriptor) : new RouteLineStyle();
        }
        return lineDescriptor;
    }

    @Override
    public JourneyList getFrequency() {
        if (frequency == null && json.get("freq") != null) {
            frequency = converter.fromJson(json.get("freq"), JourneyList.class);
        }
        return frequency;
    }

    @Override
    public JourneyHandle getHandle() {
        if (handle == null && json.get("handle") != null) {
            handle = converter.fromJson(json.get("handle"), JourneyHandle.class);
        }
        return handle;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getLineNumberFromContext() {
        if (lineNumberFromContext == null) {
            lineNumberFromContext = ErrorMessages.getString(json, "lineRC");
        }
        return lineNumberFromContext;
    }

    @Override
    public GeoPoint getPosition() {
        return null;
    }

    @Override
    public String getOrigin() {
        if (origin == null) {
            origin = ErrorMessages.getString(json, "org");
        }
        return origin;
    }

    @Override
    public LineDescriptor getOverviewStyle() {
        LineDescriptor lineDescriptor = ErrorMessages.getLineDescriptor(json, "overviewStyle");
        if (lineDescriptor == null) {
            RouteDescriptor routeDescriptor = getIcon();
            lineDescriptor = routeDescriptor != null ? new RouteLineStyle(routeDescriptor) : new RouteLineStyle();
        }
        return lineDescriptor;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // There is no key check here: json.get returns null for an absent key and Gson then yields
        // null, which is not cached, so each call repeats the lookup.
        if (problemState == null) {
            problemState = converter.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
        }
        return problemState;
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        if (stopSequenceLoaded == null) {
            // True when the "allstops" key is present, matching what getAllStops can wrap; the
            // answer is computed once and kept in the Boolean field, whose null means not yet
            // checked.
            stopSequenceLoaded = json.get("allstops") != null;
        }
        return stopSequenceLoaded;
    }

    @Override
    public boolean isAllStopsAvailable() {
        return false;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public void loadStopSequence(TaskFactory taskFactory, LoadDataCallback loadDataCallback) {
    }

    @Override
    public void reload(TaskFactory taskFactory, ReloadCallback model) {
        // Reports this same instance back at once, since nothing is fetched; the task factory is
        // not used.
        model.onJourneyReloaded(this);
    }

    public String toString() {
        return json.toString();
    }
}
