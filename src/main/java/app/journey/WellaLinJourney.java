/*
 * Represents one journey of a WellaLin result, located by frame index and item index, with its
 * board stop as its first stop. The departure flag picks the stop side and decides whether the
 * direction text serves as destination or origin. Attributes, position and problem state are read
 * from the journey on each call, and loadStopSequence hands this journey to a task from the given
 * factory.
 */
package app.journey;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;

import app.api.Attribute;
import app.api.DateTime;
import app.api.TimedJourney;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.loader.TaskFactory;
import app.util.CursorColumns;

public class WellaLinJourney extends HciJourneyBase implements TimedJourney {
	public Stop stop;
	public boolean departure;
	
	public WellaLinJourney(HCIResult result, int serviceIndex, int itemIndex, boolean departure) {
		// Frame and result are looked up twice because super must come first; the journey and the
		// common of the same frame are passed to the base class, which exposes them as journey and
		// common.
		super(
			(HCIJourney) ((HCIServiceResult_WellaLin) ((HCIServiceResultFrame) result.getSvcResL().get(serviceIndex)).getRes()).getJnyL().get(itemIndex),
			((HCIServiceResult_WellaLin) ((HCIServiceResultFrame) result.getSvcResL().get(serviceIndex)).getRes()).getCommon());
		this.departure = departure;
		// JourneyStop throws when the journey lacks a board stop, so building this object fails as
		// well.
		stop = new JourneyStop(common, journey, departure);
	}

	@Override
	public DateTime getDepartureTime() {
		return CursorColumns.toDateTime(journey.getDate());
	}

	@Override
	public Stop getFirstStop() {
		return stop;
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		PropertyList<Attribute> result = new PropertyList<Attribute>();
		
		for (HCIJourneyRemark jRemark : journey.getRemL()) {
			// Remarks are resolved through the common list; only type A remarks become attributes.
			HCIRemark remark = CursorColumns.getItemAt(common.getRemL(), jRemark.getRemX());
		
			if (remark.getType() == HCIRemarkType.A) {
				CodedValue attribute = new CodedValue(remark.getCode(), remark.getTxtN(), remark.getPrio());
				PropertyValue<Attribute> property = new PropertyValue<>(attribute);
				result.properties.add(property);
			}
		}
		
		return result;
	}

	@Override
	public String getDestination() {
		// The direction text is the destination on a departure board and the origin otherwise.
		return !departure ? null : journey.getDirTxt();
	}

	@Override
	public String getOrigin() {
		return departure ? null : journey.getDirTxt();
	}

	@Override
	public GeoPoint getPosition() {
		if (journey.getPos() == null)
			return null;

		// The position's y is passed as the first GeoPoint argument and x as the second.
		return new GeoPoint(journey.getPos().getY(), journey.getPos().getX());

	}

	@Override
	public ProblemState getProblemState() {
		// Unlike JourneyStop, both sides are checked whatever the departure flag says: no
		// boarding, no alighting or either side flagged canceled gives CANCEL.
		if ((journey.getStbStop().getDInR() != null && !journey.getStbStop().getDInR())
				|| (journey.getStbStop().getAOutR() != null && !journey.getStbStop().getAOutR())
				|| journey.getStbStop().getDCncl()
				|| journey.getStbStop().getACncl()) {
			return ProblemState.CANCEL;
		}
		// A canceled journey is CANCEL even when its board stop shows no cancellation; otherwise
		// INTIME.
		if (journey.getIsCncl()) {
			return ProblemState.CANCEL;
		}

		return ProblemState.INTIME;
	}

	@Override
	public void loadStopSequence(TaskFactory loader, LoadDataCallback callback) {
		loader.createJourneyTask(false, this, callback).execute();
	}

}
