/*
 * Timetable journey built on PlaceholderSection, which supplies its stops, durations, styles,
 * attributes and empty message source; this class adds fixed journey answers. The placeholder
 * connection returns it for every section index other than 0. Most getters return null. The
 * exceptions are getStopCount2 at -1, a cancelled flag of true, and reload, which calls its
 * listener straight away.
 */
package placeholder;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

import app.api.DataHolder;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneyDetails;
import app.api.JourneyList;
import app.api.LineInfo;
import app.api.NamedItem;
import app.api.RangeKey;

import app.reload.ReloadCallback;

import app.loader.TaskFactory;

public class PlaceholderTimetableJourney extends PlaceholderSection implements ExtendedJourney {

	/**
	 * Reports -1 as the count, while getStop returns null for every index, so no index yields a
	 * stop.
	 */
	@Override public int getStopCount2() { return -1; }

	@Override public Stop getStop(int index) { return null; }

	/**
	 * setExtras drops its argument, so getExtras keeps returning null.
	 */
	@Override
	public void setExtras(DataHolder extras) {
		// noop
	}

	@Override
	public NamedItem getOperator() {
		return null;
	}

	@Override
	public DataHolder getExtras() {
		return null;
	}

	@Override
	public int getChangeCount() {
		return -1;
	}

	@Override
	public boolean isAllStopsAvailable() {
		return false;
	}

	@Override public boolean hasStopSequenceLoaded() {
		return false;
	}

	@Override
	public void loadStopSequence(TaskFactory loader, LoadDataCallback callback) {
		// noop
	}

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
	public String getName() {
		return "-";
	}

	@Override
	public JourneyPropertyList<RangeKey> getOperationDays() {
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

	@Override public String getShortName() {
		// Empty string rather than null, unlike PlaceholderJourney.getShortName.
		return "";
	}

	@Override
	public LineInfo getStatistics() {
		return null;
	}

	@Override
	public DateTime getDepartureTime() {
		// Null, unlike PlaceholderSectionJourney, which builds a new DateTime, so callers reading
		// this value must handle null.
		return null;
	}

	@Override
	public int getLegCount() {
		return 0;
	}

	@Override
	public int getSubsectionCount() {
		return 0;
	}

	@Override
	public List<String> getImageUrls() {
		return Collections.emptyList();
	}

	@Override
	public boolean isExpanded() {
		return false;
	}

	@Override
	public JourneyPropertyList<String> getInfos() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		// The only boolean getter in this class that returns true.
		return true;
	}

	@Override
	public void reload(TaskFactory loader, ReloadCallback listener) {
		// The listener receives this object before reload returns, and the loader is unused.
		listener.onJourneyReloaded(this);
	}

	@Override
	public Journey getJourney(int index) {
		// Null for every index, while getLegCount and getSubsectionCount report 0.
		return null;
	}

	@Override
	public JourneyPropertyList<String> getNotes() {
		return null;
	}

	@Override
	public JourneyPropertyList<String> getWarnings() {
		return null;
	}
}
