/*
 * Fixed-value connection that reports no messages, a behaviour inherited from PlaceholderMessages.
 * Its two sections, its stops and its tariff are the shared objects in PlaceholderValues, so every
 * caller sees the same instances.
 */
package placeholder;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

import app.api.Connection;
import app.api.DateTime;
import app.api.JourneySection;
import app.api.Metric;
import app.api.OperatorInfo;
import app.api.RangeKey;
import app.api.TariffDetails;

import app.collections.Measure;

/**
 * Placeholder for Connection interface.
 */
public class PlaceholderConnection extends PlaceholderMessages implements Connection {

	@Override public TalnolorDataTypes.ConnectionErrorType getErrorType() {
		return null;
	}

	@Override public TalnolorDataTypes.ReservationState getReservationState() {
		// Unlike most getters here, reservation and subscription state are enum constants rather
		// than null.
		return TalnolorDataTypes.ReservationState.UNKNOWN;
	}

	@Override public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override public boolean hasBike() {
		return false;
	}

	@Override public TalnolorDataTypes.SubscriptionState isSubscribable() {
		return TalnolorDataTypes.SubscriptionState.NO;
	}

	@Override public String getMessageText() {
		return null;
	}

	@Override public DateTime getDepartureTime() {
		// Each call makes a fresh DateTime, unlike the shared objects returned further down.
		return new DateTime();
	}

	@Override public boolean isFlexible() {
		return false;
	}

	@Override public TalnolorDataTypes.ConnectionGisType getConnectionGisType() {
		return null;
	}

	@Override
	public OperatorInfo getOperatorInfo() {
		return null;
	}

	@Override public int getChangeCount() {
		return -1;
	}

	@Override public int getTransferTime() {
		return 0;
	}

	@Override public int getDistance() {
		return 0;
	}

	@Override public int getDuration() {
		return 5;
	}

	@Override public int getCrossingCount() {
		return 0;
	}

	@Override
	public RangeKey getOperationDays() {
		return null;
	}

	@Override
	public TariffDetails getTariff() {
		return PlaceholderValues.tariff;
	}

	@Override
	public TalnolorDataTypes.Alternatives getAlternatives() {
		return null;
	}

	@Override public String getId() {
		return null;
	}

	@Override public int getFirstSectionIndex() {
		return 0;
	}

	@Override public int getSectionCount() {
		// Matches getSection, where index 0 is the route and index 1 is the timetable journey.
		return 2;
	}

	@Override
	public Metric getSectionList() {
		return new Measure(0, 0.0D);
	}

	/**
	 * The argument is dropped, so getTariff keeps returning the shared placeholder tariff.
	 */
	@Override
	public void setTariff(TariffDetails tariff) {
		// noop
	}

	@Override public String getReconstructionKey() {
		return null;
	}

	@Override public boolean isBookable() {
		return false;
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		return null;
	}

	@Override public JourneySection getSection(int index) {
		// Index 0 gives the route placeholder. Any other index gives the timetable journey,
		// including negative indexes or ones past getSectionCount, so no index throws.
		if (index == 0)
			return PlaceholderValues.route;
		return PlaceholderValues.timetableJourney;
	}

	@Override
	public Stop getArrivalStop() {
		return PlaceholderValues.stop;
	}

	@Override
	public Stop getDepartureStop() {
		// Departure and arrival are the same shared stop object.
		return PlaceholderValues.stop;
	}

	@Override
	public String getNote() {
		return null;
	}
}
