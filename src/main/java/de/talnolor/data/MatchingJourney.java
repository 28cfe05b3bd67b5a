/*
 * Extends Journey and MessageSource with read access to a journey's stops, current position,
 * distance, heading, date, info texts and operating days, plus a setter for a creation timestamp;
 * getMessage and getMessageCount are redeclared from MessageSource.
 */
package de.talnolor.data;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.MessageSource;
import app.api.RangeKey;

public interface MatchingJourney extends Journey, MessageSource {
    GeoPoint getCurrentPos(long timestamp, int[] vertices, boolean addInterPolateUntilPosition);
    int getDistance();
    Stop getFirstStop();
    int getHeading();
    JourneyPropertyList<Attribute> getInfoTexts();
    DateTime getJourneyDate();
    Stop getLastStop();
    @Override ConnectionMessage getMessage(int index);
    @Override int getMessageCount();
    Stop getNextStop();
    JourneyPropertyList<RangeKey> getOperationDays();
    Stop getPreviousStop();
    boolean isBase();
    void setTimeStampCreated(long timestamp);
}
