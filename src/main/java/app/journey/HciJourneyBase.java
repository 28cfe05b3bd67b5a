/*
 * Adapts a server journey record, together with the common lists of the same result, to the
 * Journey interface. The constructor resolves the journey's product from the common product list
 * by its index and hands it to the superclass, while the line styles are looked up in the common
 * draw-style list on each call. Stop details live in the public details field, and loading or
 * reloading hands the work to a TaskFactory task that starts at once.
 */
package app.journey;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;

import java.util.Collections;
import java.util.List;

import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.loader.TaskFactory;
import app.reload.ReloadCallback;
import app.util.CursorColumns;

/**
 * A journey of an HCI result: its product is the journey's entry of the common product list; its
 * stop sequence (details) is loaded on demand by the task factory.
 */
public class HciJourneyBase extends HciProduct implements Journey {
    /**
     * The raw record; every getter except the style and product lookups reads straight from it.
     */
    public final HCIJourney journey;
    /**
     * Null until a stop sequence is stored here; hasStopSequenceLoaded and getAllStops both follow
     * this field.
     */
    public JourneyDetails details;

    public HciJourneyBase(HCIJourney journey, HCICommon common) {
        super(CursorColumns.getItemAt(common.getProdL(), journey.getProdX()), common);
        this.journey = journey;
    }

    @Override
    public JourneyDetails getAllStops() {
        return details;
    }

    @Override
    public String getDestination() {
        return journey.getDirTxt();
    }

    @Override
    public LineDescriptor getDetailStyle() {
        // The detail style uses the journey's res draw-style index, while getOverviewStyle uses
        // its sum index, so the two can differ.
        return new RouteLineStyle(common, CursorColumns.getItem(common.getLDrawStyleL(), journey.getResLDrawStyleX()), product);
    }

    @Override
    public JourneyList getFrequency() {
        // Callers get null, not an empty list.
        return null;
    }

    @Override
    public JourneyHandle getHandle() {
        // A new handle is built on every call, wrapping only the journey id.
        return new HciJourneyHandle(journey.getJid());
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public LineDescriptor getOverviewStyle() {
        return new RouteLineStyle(common, CursorColumns.getItem(common.getLDrawStyleL(), journey.getSumLDrawStyleX()), product);
    }

    @Override
    public GeoPoint getPosition() {
        // Passes the position's y before its x, and returns null when the record carries no
        // position.
        return journey.getPos() != null ? new GeoPoint(journey.getPos().getY(), journey.getPos().getX()) : null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Only the cancel flag is read, so any journey not cancelled reports INTIME.
        return journey.getIsCncl() ? TalnolorDataTypes.ProblemState.CANCEL : TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        return details != null;
    }

    @Override
    public boolean isAllStopsAvailable() {
        // Both this check and isSubscribable rest on the presence of a journey id.
        return journey.getJid() != null;
    }

    @Override
    public boolean isSubscribable() {
        return journey.getJid() != null;
    }

    @Override
    public void loadStopSequence(TaskFactory loader, LoadDataCallback callback) {
        // Passes itself with false to the journey task and executes it right away; the callback
        // learns the result.
        loader.createJourneyTask(false, this, callback).execute();
    }

    @Override
    public void reload(TaskFactory loader, ReloadCallback callback) {
        // Reloads through the handle, so this needs the journey id that getHandle wraps.
        loader.createHandleTask(getHandle(), callback).execute();
    }
}
