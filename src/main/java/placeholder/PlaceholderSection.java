/*
 * Journey section with fixed values that PlaceholderRoute and PlaceholderTimetableJourney extend.
 * Both stops are the shared PlaceholderValues.stop, the attributes are the shared empty list, and
 * the counts, duration and distance are constants. load and setResult do nothing, so isLoaded
 * stays false and getResult stays null.
 */
package placeholder;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import app.api.Attribute;
import app.api.JourneySection;
import app.api.LineDescriptor;
import app.api.LineStyleData;
import app.api.RouteDescriptor;
import app.api.TripResult;

import app.collections.RouteLineStyle;

import app.loader.TaskFactory;

public class PlaceholderSection extends PlaceholderMessages implements JourneySection {

	@Override public Stop getArrivalStop() { return PlaceholderValues.stop; }

	@Override public int getStopCount() { return 0; }

	@Override public Stop getDepartureStop() { return PlaceholderValues.stop; }

	@Override public int getPassengerCount() { return 5; }

	@Override public int getTransferCount() { return 0; }

	@Override public int getDuration() { return 10; }

	@Override public int getDistance() { return 10; }

	@Override public boolean isLoaded() { return false; }

	@Override public String getName() {
		return "-";
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		// The shared list has size 0, so loops over attributes run zero times.
		return PlaceholderValues.emptyList;
	}

	@Override
	public boolean isSubscribable() {
		return false;
	}

	@Override
	public TripResult getResult() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		return null;
	}

	@Override
	public int getPlatformCount() {
		return 0;
	}

	/**
	 * Returns false whether or not cancelled sections are enabled.
	 */
	@Override
	public boolean matchesFilter(boolean cancelledSectionsEnabled) {
		return false;
	}

	@Override
	public void load(TaskFactory loader, LoadDataCallback callback) {}

	@Override
	public void setResult(TripResult result) {}

	@Override
	public LineDescriptor getDetailStyle() {
		// Detail and overview styles are new RouteLineStyle objects on each call, never shared.
		return new RouteLineStyle();
	}

	@Override
	public RouteDescriptor getIcon() {
		return new LineStyleData(null, "", "");
	}

	@Override
	public int getLineCount() {
		return 0;
	}

	@Override
	public LineDescriptor getOverviewStyle() {
		return new RouteLineStyle();
	}
}
