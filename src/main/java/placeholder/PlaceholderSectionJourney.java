/*
 * Adds timing to the journey placeholder: first stop is the shared stop, each departure-time call
 * makes a new DateTime, attributes are null.
 */
package placeholder;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

import app.api.Attribute;
import app.api.DateTime;
import app.api.TimedJourney;

public class PlaceholderSectionJourney extends PlaceholderJourney implements TimedJourney {

	@Override
	public Stop getFirstStop() {
		return PlaceholderValues.stop;
	}

	@Override
	public DateTime getDepartureTime() {
		return new DateTime();
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		return null;
	}
}
