/*
 * A Journey with a departure time, attribute list and first stop, the item type of ResultList.
 */
package app.api;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

public interface TimedJourney extends Journey {

    DateTime getDepartureTime();

    JourneyPropertyList<Attribute> getAttributes();

    Stop getFirstStop();

}
