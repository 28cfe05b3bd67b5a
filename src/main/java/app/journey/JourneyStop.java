/*
 * Presents the board stop (stbStop) of an HCIJourney as a Stop for one side only, arrival or
 * departure, chosen by the departure flag. Time, platform, platform-change and cancellation
 * getters answer only for the chosen side and return -1, null, 0 or false for the other. The
 * constructor resolves the location, both delay titles and one merged message list: location
 * messages, then the journey's HIM messages, then the journey's own messages. Attributes and delay
 * colours are read from common on each call.
 */
package app.journey;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndexedTitle;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.converter.LocationConverter;
import app.converter.PlatformConverter;
import app.util.CursorColumns;

public class JourneyStop implements Stop {
	public HCIJourneyStop journeyStop;
	public HCIJourney journey;
	public HCICommon common;
	public boolean departure;
	public IndexedTitle arrivalDelay, departureDelay;
	public Location location;
	public List<ConnectionMessage> messages;
	
	public JourneyStop(HCICommon common, HCIJourney journey, boolean departure) {
		this.journey = journey;
		this.common = common;
		this.departure = departure;
		
		// Every later getter reads journeyStop, so a missing board stop stops construction at once
		// with an AssertionError.
		journeyStop = journey.getStbStop();
		if (journeyStop == null)
			throw new AssertionError("stbStop == null");

		location = new LocationConverter().convert(CursorColumns.getItemAt(common.getLocL(), journeyStop.getLocX()), common);
		// Both delays are built whatever the departure flag says; getGeneratedDelay picks one of
		// them on request.
		arrivalDelay = StopImpl.createDelay(true, journey.getStbStop(), common);
		departureDelay = StopImpl.createDelay(false, journey.getStbStop(), common);
		messages = new ArrayList<>();
		
		// Location messages come first and carry the location's name as their label.
		CursorColumns.addMessages(messages, CursorColumns.getItemAt(common.getLocL(), journeyStop.getLocX()).getMsgL(), common, false, location.getName());
		
		// Each HIM entry holds an index into the common HIM list; the resulting message is
		// labelled with the journey's product name.
		for (HCIJourneyHimMsg msg : journey.getHimL()) {
			HCIHimMessage m = (HCIHimMessage) common.getHimL().get(msg.getHimX());
			messages.add(CursorColumns.createMessage(m, common, false, CursorColumns.getItemAt(common.getProdL(), journey.getProdX()).getName()));
		}
		
		CursorColumns.addMessages(messages, journey.getMsgL(), common, false, CursorColumns.getItemAt(common.getProdL(), journey.getProdX()).getName());
	}
	
	@Override
	public int getArrivalDelayColor() {
		// The colour is derived from the board stop's arrival real-time icon index; 0 when there
		// is no board stop.
		return (journey.getStbStop() != null) ? CursorColumns.getDelayColor(common, journey.getStbStop().getAIconRX()) : 0;
	}

	@Override
	public Platform getArrivalPlatform() {
		if (departure)
			return null;
		
		// The real-time platform wins over the scheduled one when both are present.
		return PlatformConverter.convert(journeyStop.getAPltfR() != null ? journeyStop.getAPltfR() : journeyStop.getAPltfS());
	}

	@Override
	public int getArrivalTime() {
		// -1 means no time, both on a departure-side stop and when the scheduled arrival is
		// missing.
		return !departure && journeyStop.getATimeS() != null ? CursorColumns.parseTime(journeyStop.getATimeS()) : -1;
	}

	@Override
	public int getArrivalTimeZoneOffset() {
		// A missing offset is reported as 0, the same as a zero offset.
		return !departure && journeyStop.getATZOffset() != null ? journeyStop.getATZOffset() : 0;
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		PropertyList<Attribute> result = new PropertyList<>();
		
		for (Integer rRef : CursorColumns.getItemAt(common.getLocL(), journeyStop.getLocX()).getRRefL()) {
			// Each remark reference indexes the common remark list; only type A remarks become
			// attributes, all others are skipped, so the list may be empty.
			HCIRemark remark = (HCIRemark) common.getRemL().get(rRef);
			
			if (remark.getType() == HCIRemarkType.A) {
				CodedValue attribute = new CodedValue(remark.getCode(), remark.getTxtN(), remark.getPrio());
				PropertyValue<Attribute> property = new PropertyValue<>(attribute);
				result.properties.add(property);
			}
		}
		
		return result;
	}

	@Override
	public int getDepartureDelayColor() {
		return (journey.getStbStop() != null) ? CursorColumns.getDelayColor(common, journey.getStbStop().getDIconRX()) : 0;
	}

	@Override
	public Platform getDeparturePlatform() {
		return departure ? PlatformConverter.convert(journeyStop.getDPltfR() != null ? journeyStop.getDPltfR() : journeyStop.getDPltfS()) : null;
	}

	@Override
	public int getDepartureTime() {
		return departure && journeyStop.getDTimeS() != null ? CursorColumns.parseTime(journeyStop.getDTimeS()) : -1;
	}

	@Override
	public int getDepartureTimeZoneOffset() {
		return departure && journeyStop.getDTZOffset() != null ? journeyStop.getDTZOffset() : 0;
	}

	@Override
	public IndexedTitle getGeneratedDelay(boolean arrival) {
		// Returns one of the two delays prepared in the constructor; nothing is recomputed here.
		return arrival ? arrivalDelay : departureDelay;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public ConnectionMessage getMessage(int i) {
		return messages.get(i);
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public int getRtArrivalTime() {
		// Real-time arrival, -1 when absent or when this is a departure-side stop.
		return !departure && journeyStop.getATimeR() != null ? CursorColumns.parseTime(journeyStop.getATimeR()) : -1;
	}

	@Override
	public int getRtDepartureTime() {
		return departure && journeyStop.getDTimeR() != null ? CursorColumns.parseTime(journeyStop.getDTimeR()) : -1;
	}

	@Override
	public boolean hasArrivalApproxDelay() {
		// Arrival and departure approximation both report the same journey-level flag.
		return journey.getApproxDelay();
	}

	@Override
	public boolean hasArrivalPlatformChange() {
		return departure ? false : journeyStop.getAPlatfCh();
	}

	@Override
	public boolean hasDepartureApproxDelay() {
		return journey.getApproxDelay();
	}

	@Override
	public boolean hasDeparturePlatformChange() {
		return departure ? journeyStop.getDPlatfCh() : false;
	}

	@Override
	public boolean isAdditionalStop() {
		return journeyStop.getIsAdd();
	}

	@Override
	public boolean isArrivalCanceled() {
		// An arrival counts as canceled when real-time data says no alighting (aOutR false) or the
		// arrival is flagged canceled; a null aOutR adds nothing. For example, aOutR null and
		// aCncl false gives false.
		return departure ? false : (journeyStop.getAOutR() != null && !journeyStop.getAOutR()) || journeyStop.getACncl();
	}

	@Override
	public boolean isDepartureCanceled() {
		// Same rule for departure: dInR false (no boarding) or dCncl true; on an arrival-side stop
		// always false.
		return !departure ? false : (journeyStop.getDInR() != null && !journeyStop.getDInR()) || journeyStop.getDCncl();
	}

	@Override
	public boolean isArrivalHideTime() {
	    return false;
	}

	@Override
	public boolean isDepartureHideTime() {
	    return false;
	}

	@Override
	public Location getIndoorStart() {
		return null;
	}

	@Override
	public Location getIndoorTarget() {
		return null;
	}

}
