/*
 * Stop with fixed times and no platforms, messages or delays, and with every flag false. It is the
 * single shared stop used as both ends of placeholder connections and sections. Each getLocation
 * call makes a new Location named "-".
 */
package placeholder;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndexedTitle;

public class PlaceholderStop implements Stop {

	@Override
	public Location getLocation() {
		return new Location("-");
	}

	@Override public int getArrivalDelayColor() { return 0; }

	@Override public Platform getArrivalPlatform() { return null; }

	@Override public int getArrivalTime() { return 0; }

	@Override public int getArrivalTimeZoneOffset() { return 0; }

	@Override public int getDepartureDelayColor() { return 0; }

	@Override public Platform getDeparturePlatform() { return null; }

	/**
	 * Scheduled arrival is 0, scheduled departure is 5, and both real-time values are 2.
	 */
	@Override public int getDepartureTime() { return 5; }

	@Override public int getRtArrivalTime() { return 2; }

	@Override public int getDepartureTimeZoneOffset() { return 0; }

	@Override public int getRtDepartureTime() { return 2; }

	/**
	 * Returns null for either value of skipDepartureDelay.
	 */
	@Override
	public IndexedTitle getGeneratedDelay(boolean skipDepartureDelay) {
		return null;
	}

	@Override public Location getIndoorStart() { return null; }

	@Override public Location getIndoorTarget() {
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
	public JourneyPropertyList<Attribute> getAttributes() {
		// Attributes are the shared empty list rather than null, so callers can ask for its size
		// without a null check.
		return PlaceholderValues.emptyList;
	}

	/**
	 * Every approximate-delay, platform-change, cancellation and hidden-time flag below is false.
	 */
	@Override public boolean hasArrivalApproxDelay() { return false; }

	@Override public boolean hasArrivalPlatformChange() { return false; }

	@Override public boolean hasDepartureApproxDelay() { return false; }

	@Override public boolean hasDeparturePlatformChange() { return false; }

	@Override public boolean isAdditionalStop() { return false; }

	@Override public boolean isArrivalCanceled() { return false; }

	@Override public boolean isArrivalHideTime() { return false; }

	@Override public boolean isDepartureCanceled() { return false; }

	@Override public boolean isDepartureHideTime() { return false; }
}
