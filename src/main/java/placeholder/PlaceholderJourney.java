/*
 * Journey whose getters return null, zero, false or empty values, with "-" as its name. reload
 * answers at once through its listener, while loadStopSequence does nothing. The style and icon
 * getters build new objects on every call. PlaceholderSectionJourney extends this class to add
 * timing.
 */
package placeholder;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineDescriptor;
import app.api.LineInfo;
import app.api.LineStyleData;
import app.api.NamedItem;
import app.api.RouteDescriptor;

import app.collections.RouteLineStyle;

import app.reload.ReloadCallback;

import app.loader.TaskFactory;

public class PlaceholderJourney implements Journey {

	@Override
	public String getAdminCode() {
		return null;
	}

	@Override
	public JourneyDetails getAllStops() {
		return null;
	}

	@Override public String getCategory() {
		return null;
	}

	@Override public String getDestination() {
		return null;
	}

	@Override
	public JourneyList getFrequency() {
		return null;
	}

	@Override
	public JourneyHandle getHandle() {
		return null;
	}

	@Override public String getId() {
		return null;
	}

	@Override public String getJourneyNumber() {
		return null;
	}

	@Override public String getLineId() {
		return null;
	}

	@Override public String getLineNumber() {
		return null;
	}

	@Override public String getLineNumberFromContext() {
		return null;
	}

	@Override
	public ConnectionMessage getMessage(int index) {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public String getName() {
		return "-";
	}

	@Override
	public NamedItem getOperator() {
		return null;
	}

	@Override public String getOrigin() {
		return null;
	}

	@Override
	public GeoPoint getPosition() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override
	public int getProductClass() {
		return 0;
	}

	@Override
	public String getShortName() {
		return null;
	}

	@Override
	public LineInfo getStatistics() {
		return null;
	}

	@Override
	public boolean isAllStopsAvailable() {
		return false;
	}

	@Override
	public boolean hasStopSequenceLoaded() {
		return false;
	}

	@Override public boolean isSubscribable() {
		return false;
	}

	/**
	 * The callback is not invoked, so a load request on this object leads to no further call.
	 */
	@Override
	public void loadStopSequence(TaskFactory loader, LoadDataCallback callback) {
		// noop
	}

	@Override
	public LineDescriptor getDetailStyle() {
		return new RouteLineStyle();
	}

	@Override
	public RouteDescriptor getIcon() {
		// Built with all-null arguments, whereas PlaceholderSection passes empty strings for the
		// last two.
		return new LineStyleData(null, null, null);
	}

	@Override
	public List<String> getImageUrls() {
		// Shared immutable empty list from Collections; adding to it throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Override
	public LineDescriptor getOverviewStyle() {
		return new RouteLineStyle();
	}

	@Override
	public void reload(TaskFactory loader, ReloadCallback listener) {
		// Calls back on the calling thread with this object and ignores the loader, so the
		// listener runs before reload returns.
		listener.onJourneyReloaded(this);
	}
}
