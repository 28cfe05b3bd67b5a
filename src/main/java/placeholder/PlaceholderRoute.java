/*
 * Route section built on PlaceholderSection, which supplies stops, durations and styles. It adds
 * fixed individual-section answers: type UNKNOWN and every flag false.
 */
package placeholder;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Vector;

import app.api.IndividualSection;
import app.api.LocationSection;
import app.api.Section;

public class PlaceholderRoute extends PlaceholderSection implements IndividualSection {

	@Override
	public TalnolorDataTypes.IVGisType getType() {
		return TalnolorDataTypes.IVGisType.UNKNOWN;
	}

	@Override
	public boolean isReachable() {
		return false;
	}

	@Override
	public boolean isExpanded() {
		return false;
	}

	/**
	 * The argument is discarded, so getSections still returns null.
	 */
	@Override
	public void setSections(Vector<Section> sections) {
		// noop
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public boolean isExtended() {
		return false;
	}

	@Override
	public Vector<Section> getSections() {
		return null;
	}

	@Override
	public boolean isRealtime() {
		return false;
	}

	@Override
	public LocationSection getLocationSection() {
		return null;
	}
}
