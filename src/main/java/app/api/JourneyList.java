/*
 * A list of Journey objects together with an offset and a total count.
 */
package app.api;

import de.talnolor.data.Journey;

import java.util.List;

public interface JourneyList {

    int getTotalCount();

    List<Journey> getJourneys();

    int getOffset();
}
