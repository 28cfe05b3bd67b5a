/*
 * A journey part with name, direction, operator, duration, distance and attributes, which also
 * serves its messages.
 */
package app.api;

import de.talnolor.data.JourneyPropertyList;

public interface Section extends MessageSource {
    String getName();

    String getDirection();

    String getOperator();

    int getDuration();

    int getDistance();

    JourneyPropertyList<Attribute> getAttributes();

    int getType2();
}
