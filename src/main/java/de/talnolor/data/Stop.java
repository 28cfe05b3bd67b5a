/*
 * Read-only view of a stop, with matching arrival and departure sides. Each side has a delay
 * colour, a platform, scheduled and real-time times, a time zone offset, and flags for approximate
 * delay, platform change, cancellation and hidden time. It also gives the stop's location, indoor
 * start and target locations, attributes, a generated delay as an IndexedTitle, and the
 * MessageSource message accessors.
 */
package de.talnolor.data;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndexedTitle;
import app.api.MessageSource;

public interface Stop extends MessageSource {
    int getArrivalDelayColor();
    Platform getArrivalPlatform();
    int getArrivalTime();
    int getArrivalTimeZoneOffset();
    JourneyPropertyList<Attribute> getAttributes();
    int getDepartureDelayColor();
    Platform getDeparturePlatform();
    int getDepartureTime();
    int getDepartureTimeZoneOffset();
    IndexedTitle getGeneratedDelay(boolean displayInMinutes);
    Location getIndoorStart();
    Location getIndoorTarget();
    Location getLocation();
    @Override
    ConnectionMessage getMessage(int messageIndex);
    @Override
    int getMessageCount();
    int getRtArrivalTime();
    int getRtDepartureTime();
    boolean hasArrivalApproxDelay();
    boolean hasArrivalPlatformChange();
    boolean hasDepartureApproxDelay();
    boolean hasDeparturePlatformChange();
    boolean isAdditionalStop();
    boolean isArrivalCanceled();
    boolean isArrivalHideTime();
    boolean isDepartureCanceled();
    boolean isDepartureHideTime();
}
