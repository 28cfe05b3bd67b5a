package app.journey.json;

import de.talnolor.data.TalnolorDataTypes$ChangeRating;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.JourneySection;
import app.api.TripResult;
import app.journey.ErrorMessages;
import app.loader.TaskFactory;

import b8.e_2;
import b8.k_2;
import b8.n_2;
import b8.p_2;
import b8.q_2;

public abstract class JsonBaseSection implements JourneySection {

    /**
     * Each instance builds its own converter.
     */
    public final e_2 gson = ConnectionJson.buildConverter();
    public final q_2 json;

    @Override
    public int getPassengerCount() {
        // Read from "chgDur", the key the copying constructor fills from getPassengerCount, so a
        // copy returns the same value.
        return json.t("chgDur").d();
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
    public JourneyPropertyList<Attribute> getAttributes() {
        // An anonymous subclass is used so the generic type argument survives erasure for the
        // converter.
        Type listType = new f8.a_2<JourneyPropertyList<Attribute>>() {
        }.b;
        return gson.d(json.q("attr"), listType);
    }

    @Override
    public int getDistance() {
        return json.t("dist").d();
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        // i must be below getMessageCount(); an index out of range throws.
        return gson.c(json.r("msg").f.get(i), ConnectionMessage.class);
    }

    @Override
    public int getMessageCount() {
        return json.r("msg").size();
    }

    @Override
    public String getName() {
        return ErrorMessages.getString(json, "name");
    }

    @Override
    public TalnolorDataTypes$ChangeRating getChangeRating() {
        return gson.c(json.q("chgRating"), TalnolorDataTypes$ChangeRating.class);
    }

    public JsonBaseSection(q_2 json) {
        this.json = json;
    }

    /**
     * Copies any section into JSON under the same keys the getters read. A null name is left out,
     * and p_2.a is stored in place of any null value or null conversion result.
     */
    public JsonBaseSection(JourneySection baseSection) {
        json = new q_2();
        n_2 je;

        // base properties
        if (baseSection.getName() != null) {
            json.a.put("name", json.o(baseSection.getName()));
        }
        je = new JsonStop(baseSection.getDepartureStop()).json; //The departure stop
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("depSt", je);

        je = new JsonStop(baseSection.getArrivalStop()).json; //The arrival stop
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("arrSt", je);

        json.a.put("dist", json.o(baseSection.getDistance()));
        json.a.put("dur", json.o(baseSection.getDuration()));
        // Field initializers run before this body, so gson is already set here.
        je = gson.r(baseSection.getChangeRating(), TalnolorDataTypes$ChangeRating.class);
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("chgRating", je);
        json.a.put("chgDur", json.o(baseSection.getPassengerCount()));

        // attributes
        Type listType = new f8.a_2<JourneyPropertyList<Attribute>>() {
        }.b;

        je = gson.r(baseSection.getAttributes(), listType);
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("attr", je);

        // connection messages
        k_2 msgArray = new k_2();
        // The array is stored even when there are no messages, so getMessageCount on the copy
        // reads 0.
        json.a.put("msg", msgArray);
        for (int i = 0; i < baseSection.getMessageCount(); i++) {
            msgArray.n(gson.r(baseSection.getMessage(i), ConnectionMessage.class));
        }
    }

    // fixed values of the JSON based implementation
    @Override
    public int getTransferCount() { return -1; }
    @Override
    public int getStopCount() { return -1; }
    @Override
    public TripResult getTripResult() { return null; }
    @Override
    public boolean isFavorite() { return false; }
    @Override
    public void setTripResult(TripResult tripResult) { }
    @Override
    public boolean matchesFilter(boolean filtered) { return false; }
    @Override
    public boolean isSubscribable() { return false; }
    @Override
    public int getLineCount() { return -1; }
    @Override
    public int getPlatformCount() { return -1; }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public void loadData(TaskFactory taskFactory, LoadDataCallback loadDataCallback) {
        // nothing to load, report completion right away
        loadDataCallback.onLoadingComplete();
    }
}
